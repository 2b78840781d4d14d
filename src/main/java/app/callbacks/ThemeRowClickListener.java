/*
 * Stores a picked theme's id and removes the saved accent, then posts notification 274 and
 * refreshes the Center screen.
 */
package app.callbacks;

import android.view.View;

import app.taltetro.ColorTheme;
import app.taltetro.TaltetroCenterFragment;
import app.taltetro.TaltetroTunnel;

import org.telegram.messenger.NotificationCenter;

/** A theme row of the Center: stores the theme, drops a separately picked accent and redraws. */
public final class ThemeRowClickListener implements View.OnClickListener {
    public final int kind;
    public final TaltetroCenterFragment fragment;
    public final ColorTheme theme;

    public ThemeRowClickListener(int kind, TaltetroCenterFragment fragment, ColorTheme theme) {
        this.kind = kind;
        this.fragment = fragment;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        // The id write and the accent removal go through one editor, so the in-memory prefs switch
        // both at once.
        TaltetroTunnel.getPrefs().edit()
                .putInt("theme_id", theme.id)
                .remove(TaltetroTunnel.ACCENT_KEY)
                .apply();
        // Posted after the write, so listeners reading the prefs get the new theme id.
        NotificationCenter.getGlobalInstance().postNotificationName(274);
        fragment.refreshTheme();
    }
}
