package app.taltetro;


import org.chromium.chrome.browser.kirovenko.KirovenkoNativeCsqtt;
import org.telegram.messenger.AndroidUtilities;

/**
 * The tunnel manager's restart task (kind 2), posted 300 ms after each connect: polls every 300 ms
 * while CsqttManager.autostartAttempts lasts until the core is ready, then reprobes the call route.
 */
public final class CsqttRestartTask implements Runnable {
    public final int kind;

    public CsqttRestartTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (RouteStatus.isCsqttReady()) {
            Diagnostics.log("CSQTT готов, порт " + KirovenkoNativeCsqtt.nativeGetLocalPort());
            RouteStatus.lastProbeTime = 0L;
            RouteStatus.probePending = false;
            RouteStatus.requestProbe(true);
            return;
        }
        if (--CsqttManager.autostartAttempts > 0) {
            AndroidUtilities.runOnUIThread(this, 300L);
        } else {
            Diagnostics.log("CSQTT не готов после подключения");
        }
    }
}
