package app.callbacks;

import android.app.Activity;
import android.os.SystemClock;

import app.taltetro.CsqttManager;
import app.taltetro.Diagnostics;
import app.taltetro.RouteStatus;
import app.taltetro.SplashView;
import app.taltetro.TaltetroTunnel;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.kirolam.KirolamFastRoute;

/**
 * The tunnel manager's posted jobs, by kind: 4 the direct call-route probe, 5 the eagle splash
 * again, 8 the check 20 s after the app opens, 9 the fast-route recheck after a network change,
 * 10 and 12 fast-route start callbacks, 13 the fast-route check after process start, 14 the core
 * check 30 s after process start, 17 the background channel policy, 18 the restart after a network
 * change, 19 the autostart watchdog, 20 the set-up after register.
 */
public final class TaltetroTaskRunnable implements Runnable {
    /** "host:port" that the direct probe tries instead of the messenger's servers, e.g. in tests. */
    public static final String PROBE_TARGET_PROPERTY = "taltetro.probe.target";

    public final int kind;

    public TaltetroTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                probeDirect();
                return;
            case 5:
                LaunchActivity launchActivity = currentActivity();
                if (launchActivity != null) {
                    SplashView.show(launchActivity.getRootLayout());
                }
                return;
            case 8:
                if (CsqttManager.isCsqttEnabled() && !RouteStatus.isCsqttReady()) {
                    Diagnostics.log("ядро не готово через 20 с после открытия");
                    CsqttManager.autostart();
                    Diagnostics.autoDiagnose("stuck");
                }
                LaunchActivity activity = currentActivity();
                if (activity != null && CsqttManager.isCsqttEnabled()) {
                    CsqttManager.requestBatteryExemption(activity);
                }
                return;
            case 9:
                if (KirolamFastRoute.isEnabled() && !CsqttManager.vpnActive) {
                    if (KirolamFastRoute.getActiveMode() == 0) {
                        KirolamFastRoute.start(new TaltetroTaskRunnable(10));
                    } else {
                        KirolamFastRoute.startServerCheck();
                    }
                }
                return;
            case 10:
            case 13:
                KirolamFastRoute.startServerCheck();
                return;
            case 12:
                KirolamFastRoute.probeProxy();
                return;
            case 14:
                if (CsqttManager.isCsqttEnabled() && !RouteStatus.isCsqttReady()) {
                    Diagnostics.autoDiagnose("start");
                }
                return;
            case 17:
                if (CsqttManager.activityCount == 0) {
                    KirolamFastRoute.backgroundSince = SystemClock.elapsedRealtime();
                    CsqttManager.setChannelLimit(CsqttManager.getRecommendedMode(), false);
                }
                return;
            case 18:
                CsqttManager.restart("смена сети");
                return;
            case 19:
                CsqttManager.restartScheduled = false;
                CsqttManager.autostart();
                return;
            default:
                TaltetroTunnel.updatePowerMode(true);
                return;
        }
    }

    private static LaunchActivity currentActivity() {
        ChatActivityHost fragment = LaunchActivity.getCurrentFragment();
        Activity activity = fragment != null ? fragment.getParentActivity() : null;
        return activity instanceof LaunchActivity ? (LaunchActivity) activity : null;
    }

    /** Tries port 443 of each server with a 3 s timeout; one answer makes the direct route available. */
    private static void probeDirect() {
        String target = System.getProperty(PROBE_TARGET_PROPERTY);
        String[] hosts = target != null ? new String[]{target} : RouteStatus.TELEGRAM_ADDRS;
        boolean reached = false;
        for (String host : hosts) {
            int colon = host.lastIndexOf(':');
            try (Socket socket = new Socket()) {
                socket.connect(colon > 0
                        ? new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)))
                        : new InetSocketAddress(host, 443), 3000);
                reached = true;
                break;
            } catch (Exception ignored) {
            }
        }
        RouteStatus.directAvailable = reached;
        RouteStatus.lastProbeTime = SystemClock.elapsedRealtime();
        RouteStatus.probePending = false;
    }
}
