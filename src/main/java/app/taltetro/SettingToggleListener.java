/*
 * Reacts to settings switches of the center fragment and shows probe results on its traffic line.
 * Mode 0 persists the fast route flag, then starts or stops fast route and schedules a theme
 * refresh 7000 ms later through RouteTask. Every other mode persists compact mode, posts global
 * notification 274 and refreshes the theme at once.
 */
package app.taltetro;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.kirolam.KirolamFastRoute;

import app.callbacks.TaltetroTaskRunnable;

public final class SettingToggleListener implements BoolCallback {
    public final int mode;
    public final TaltetroCenterFragment owner;

    public SettingToggleListener(TaltetroCenterFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Writes the text and picks one of two colours from ok. The tunnel status is refreshed even
     * when trafficView is null.
     */
    public final void showResult(String text, boolean ok) {
        if (owner.trafficView != null) {
            owner.trafficView.setText(text);
            owner.trafficView.setTextColor(ok ? -15681151 : -495247);
        }
        owner.refreshTunnelStatus();
    }

    @Override
    public void onToggle(boolean enabled) {
        switch (this.mode) {
            case 0:
                TaltetroTunnel.getPrefs().edit().putBoolean("taltetro_fast_route", enabled).apply();
                // The start or stop choice comes from isEnabled, not directly from enabled.
                if (KirolamFastRoute.isEnabled()) {
                    KirolamFastRoute.start(new TaltetroTaskRunnable(10));
                } else {
                    KirolamFastRoute.stop("выключен в настройках");
                }
                AndroidUtilities.runOnUIThread(new RouteTask(this.owner, 2), 7000L);
                return;
            default:
                // Covers every mode other than 0, including the mode 2 listener that RouteTask
                // hands to the SOCKS5 probe.
                TaltetroTunnel.getPrefs().edit().putBoolean("compact_mode", enabled).apply();
                NotificationCenter.getGlobalInstance().postNotificationName(274);
                this.owner.refreshTheme();
                return;
        }
    }
}
