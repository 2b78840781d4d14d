/*
 * Ticks a session's engine once per display frame while the session wants frames.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;
import android.view.Choreographer;

public final class SessionFrameCallback implements Choreographer.FrameCallback {
    public final WidgetSandboxSession session;

    public SessionFrameCallback(WidgetSandboxSession session) {
        this.session = session;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        WidgetSandboxSession s = session;
        // The flag is cleared on every path, including the early return below, because this posted
        // callback has now been used.
        s.frameCallbackPosted = false;
        s.lastFrameTime = frameTimeNanos;
        long sessionId = s.sessionId;
        // A released session, or one without an engine session id (0), stops here before
        // scheduleFrame, which ends its frame loop.
        if (s.released || sessionId == 0) {
            return;
        }
        // If the stub is no longer in the manager's map, or it has no engine, the tick is skipped,
        // but the next frame is still scheduled.
        WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) s.manager.sessions.get(sessionId);
        WidgetEngine engine = stub == null ? null : stub.getEngine();
        if (engine != null) {
            try {
                // A RemoteException from an engine that went away is swallowed, so the frame loop
                // goes on.
                engine.tick(stub.requestId, frameTimeNanos);
            } catch (RemoteException ignored) {
            }
        }
        s.scheduleFrame();
    }
}
