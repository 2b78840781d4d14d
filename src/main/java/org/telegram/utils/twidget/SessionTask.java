/*
 * A session's reusable main-thread tasks, by code: 0 hands the newest recorded frame to the host,
 * 2 asks for the next frame callback, 3 asks the engine for a frame at the new width, 4 stops
 * frame callbacks.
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
        WidgetSandboxSession s = session;
        switch (code) {
            case 0: {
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
                break;
            }
            case 2:
                s.scheduleFrame();
                break;
            case 3: {
                WidgetHost host = s.lastCallback;
                if (host != null) {
                    host.requestFrame();
                }
                break;
            }
            default:
                s.frameStopped.set(true);
                break;
        }
    }
}
