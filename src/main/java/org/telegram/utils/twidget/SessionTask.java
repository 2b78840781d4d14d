/*
 * A session's reusable main-thread tasks, by code: 0 hands the newest recorded frame to the host;
 * 2, 3 and 4 (update, resize, stop) have no poster here and do nothing.
 */
package org.telegram.utils.twidget;

public final class SessionTask implements Runnable {
    public final WidgetSandboxSession session;
    public final int code;

    public SessionTask(WidgetSandboxSession session, int code) {
        this.session = session;
        this.code = code;
    }

    @Override
    public void run() {
        // Only the render task (code 0) is posted; the update, resize and stop tasks are only
        // ever removed when the session closes.
        if (code != 0) {
            return;
        }
        WidgetSandboxSession s = session;
        WidgetSpec frame;
        synchronized (s.lock) {
            frame = s.currentRender;
            s.currentRender = null;
            s.renderPosted = false;
            if (frame == null || s.released) {
                return;
            }
            s.lastRender = frame;
            s.hasNewFrame = true;
            s.frameRequested = false;
        }
        WidgetHost host = s.lastCallback;
        if (host != null) {
            host.onFrame(s);
        }
        s.scheduleFrame();
    }
}
