/*
 * On click, saves the swatch colour as the accent, posts a global notification, then has the
 * fragment refresh its theme; kind is only stored.
 */
package swatches;

import android.view.View;

import app.taltetro.TaltetroCenterFragment;
import app.taltetro.TaltetroTunnel;

import org.telegram.messenger.NotificationCenter;

/** An accent swatch of the Center: stores its colour as the accent and redraws the screen. */
public final class ColorSwatchClickListener implements View.OnClickListener {
    public final int kind;
    public final TaltetroCenterFragment fragment;
    public final int color;

    public ColorSwatchClickListener(TaltetroCenterFragment fragment, int color, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        // Written before notifying, so the notification and the refresh both come after the new
        // colour is stored.
        TaltetroTunnel.getPrefs().edit().putInt(TaltetroTunnel.ACCENT_KEY, color).apply();
        NotificationCenter.getGlobalInstance().postNotificationName(274);
        fragment.refreshTheme();
    }
}
