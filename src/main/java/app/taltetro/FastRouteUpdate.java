/*
 * Applies the outcome of one fast-route data check to KirolamFastRoute's static state. It clears
 * checkRunning, sets statusText, and counts consecutive failures. A success resets the count and
 * switches back to the fast route if the fallback is active. A failure logs the attempt to
 * Diagnostics.
 */
package app.taltetro;

import org.telegram.ui.kirolam.KirolamFastRoute;

import app.camera.TextJoiner;
import app.text.StringFormatter;

public final class FastRouteUpdate implements Runnable {
    public final boolean success;
    public final long elapsedMs;
    public final int bytes;

    public FastRouteUpdate(int bytes, long elapsedMs, boolean success) {
        this.success = success;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        boolean ok = this.success;
        long elapsed = this.elapsedMs;
        int length = this.bytes;
        KirolamFastRoute.checkRunning = false;
        KirolamFastRoute.statusText = ok
            ? TextJoiner.join(elapsed, "2.27: 128 КБ с сервера Telegram за ", "")
            : StringFormatter.build(
                new StringBuilder("2.27 не отдаёт данные (").append(length / 1024).append(""),
                elapsed, "");
        if (ok) {
            KirolamFastRoute.failureCount = 0;
            if (KirolamFastRoute.fallbackActive) {
                KirolamFastRoute.switchRoute("fast", "2.27 снова работает");
            }
        } else {
            // Example: the first failure leaves the count at 1 and nothing switches. The second
            // makes it 2 and switches away, but only when not already on the fallback and a
            // fallback port is set.
            KirolamFastRoute.failureCount++;
            Diagnostics.log("2.27 не отдаёт данные (" + (length / 1024)
                + " КБ), попытка " + KirolamFastRoute.failureCount);
            // switch away only after repeated failures
            if (KirolamFastRoute.failureCount >= 2 && !KirolamFastRoute.fallbackActive && KirolamFastRoute.fallbackPort > 0) {
                KirolamFastRoute.switchRoute("", "");
            }
        }
    }
}
