/*
 * Runs the tunnel control actions of the center fragment, chosen by mode. Mode 0 connects the
 * profile typed in the URL input, mode 1 stops the native tunnel and boost, mode 2 shows the fast
 * route check result, and any other mode starts a server check and schedules mode 2 for 7000 ms
 * later. After each start or stop, mode 0 (on success) and mode 1 reset the call-route probe cache
 * in RouteStatus and force a new probe, so the call route reflects the new tunnel state.
 */
package app.taltetro;

import android.content.Context;
import android.widget.Toast;

import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.kirolam.KirolamFastRoute;

public final class RouteControlTask implements Runnable {
    public final int mode;
    public final TaltetroCenterFragment owner;
    public final Context context;

    public RouteControlTask(TaltetroCenterFragment owner, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String connectProfile = TaltetroTunnel.connectProfile(owner.tunnelUrlInput.getText().toString());
                // Success is recognised only by the result message starting with "Запущен". Only
                // then are autostart and the route reprobe triggered; a null or other message just
                // goes to the toast.
                if (connectProfile != null && connectProfile.startsWith("Запущен")) {
                    TaltetroTunnel.setAutostart(true);
                    CsqttManager.scheduleAutostart();
                    // Туннель запущен — сбросить кэш маршрута звонков и перепроверить.
                    RouteStatus.lastProbeTime = 0;
                    // requestProbe returns early while probePending is true, even when forced, so
                    // it must be cleared here.
                    RouteStatus.probePending = false;
                    RouteStatus.requestProbe(true);
                }
                Toast.makeText(context, connectProfile, Toast.LENGTH_LONG).show();
                owner.refreshTunnelStatus();
                return;
            case 1:
                TaltetroTunnel.setAutostart(false);
                TaltetroTunnel.connectPending = false;
                TaltetroTunnel.trafficStatus = "Туннель остановлен";
                // nativeStop is called only when the library is loaded. Errors are logged, so the
                // rest of the shutdown (boost stop, reprobe, toast, status refresh) still runs.
                if (KirovenkoNativeCsqtt.loaded) {
                    try {
                        KirovenkoNativeCsqtt.nativeStop();
                    } catch (Throwable th) {
                        FileLog.e(th);
                    }
                }
                TaltetroTunnel.stopBoost();
                RouteStatus.lastProbeTime = 0;
                RouteStatus.probePending = false;
                RouteStatus.requestProbe(true);
                Toast.makeText(context, "CSQTT остановлен", Toast.LENGTH_SHORT).show();
                owner.refreshTunnelStatus();
                return;
            case 2:
                Toast.makeText(context, KirolamFastRoute.getCheckResult(), Toast.LENGTH_LONG).show();
                owner.refreshTheme();
                return;
            default:
                KirolamFastRoute.startServerCheck();
                Toast.makeText(context, "Проверяю сервер 2.27…", Toast.LENGTH_SHORT).show();
                // The result is read after a fixed 7000 ms wait rather than on completion, so mode
                // 2 shows whatever getCheckResult returns at that moment.
                AndroidUtilities.runOnUIThread(new RouteControlTask(owner, context, 2), 7000L);
                return;
        }
    }
}
