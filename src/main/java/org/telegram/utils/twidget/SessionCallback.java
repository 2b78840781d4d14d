/*
 * Posted to a session whose engine went away (code 1): the host closes the dead session, keeping
 * its last frame, and logs the loss, so its next load starts a new session.
 */
package org.telegram.utils.twidget;

public final class SessionCallback implements Runnable {
    public final WidgetSandboxSession session;
    public final int code;

    public SessionCallback(WidgetSandboxSession session, int code) {
        this.session = session;
        this.code = code;
    }

    @Override
    public void run() {
        WidgetSandboxSession s = session;
        WidgetHost host = s.lastCallback;
        if (s.released || host == null || host.session != s) {
            return;
        }
        host.close();
        host.onError("widget engine lost");
    }
}
