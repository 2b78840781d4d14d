/*
 * Starts a session on the IO executor; failures were already reported by startSession.
 */
package org.telegram.utils.twidget;

public final class WidgetLoadTask implements Runnable {
    public final WidgetSandboxSession session;
    public final int width;

    public WidgetLoadTask(WidgetSandboxSession session, int width) {
        this.session = session;
        this.width = width;
    }

    @Override
    public void run() {
        try {
            session.startSession(width);
        } catch (Exception ignored) {
        }
    }
}
