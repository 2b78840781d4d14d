/*
 * Saves the chosen power mode under the tunnel's work-mode preference, posts global notification
 * 274, then has the Center fragment reapply its theme.
 */
package app.callbacks;

import android.content.Context;

import app.taltetro.TaltetroCenterFragment;
import app.taltetro.TaltetroTunnel;

import org.telegram.messenger.NotificationCenter;

/** A power-mode button of the Center: stores its mode and redraws the screen. */
public final class ThemeModeClickListener implements Runnable {
    public final int kind;
    public final TaltetroCenterFragment fragment;
    public final int mode;
    public final Context context;

    public ThemeModeClickListener(TaltetroCenterFragment fragment, int mode, Context context, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        // apply writes to disk later but updates the in-memory prefs at once, so the notification
        // and refresh below already read the new mode.
        TaltetroTunnel.getPrefs().edit().putInt(TaltetroTunnel.WORK_MODE_KEY, mode).apply();
        NotificationCenter.getGlobalInstance().postNotificationName(274);
        fragment.refreshTheme();
    }
}
