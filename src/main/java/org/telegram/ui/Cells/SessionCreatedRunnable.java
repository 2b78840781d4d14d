package org.telegram.ui.Cells;

import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

import org.telegram.utils.twidget.WidgetEngine;
import org.telegram.utils.twidget.WidgetEngineCallbackStub;
import org.telegram.utils.twidget.WidgetExecutors;
import org.telegram.utils.twidget.WidgetSandboxSession;

import tasks.TaskRunnable;

/**
 * Hands a newly created engine session to its widget session on the main thread. A session
 * released meanwhile gets the engine session ended instead. The theme, insets and width set while
 * the engine session was being created are sent after it, and the visibility always, then frames
 * may start.
 */
public final class SessionCreatedRunnable implements Runnable {
    private final WidgetSandboxSession session;
    private final long sessionId;
    private final int width;
    private final String theme;
    private final String insets;

    public SessionCreatedRunnable(WidgetSandboxSession session, long sessionId, int width, String theme, String insets) {
        this.session = session;
        this.sessionId = sessionId;
        this.width = width;
        this.theme = theme;
        this.insets = insets;
    }

    @Override
    public void run() {
        if (session.released) {
            WidgetExecutors.io.execute(new TaskRunnable(session, sessionId, 22));
            return;
        }
        session.sessionId = sessionId;
        session.sessionStarted = true;
        final WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) session.manager.sessions.get(sessionId);
        final WidgetEngine engine = stub == null ? null : stub.getEngine();
        if (engine != null) {
            try {
                if (!session.theme.equals(theme)) {
                    engine.setColorScheme(stub.requestId, session.theme.getBytes(StandardCharsets.UTF_8));
                }
                final String current = session.contentJson;
                if (current != null && !current.equals(insets)) {
                    engine.setSafeArea(stub.requestId, current.getBytes(StandardCharsets.UTF_8));
                }
                if (session.viewportWidth != 0 && session.viewportWidth != width) {
                    engine.setViewportWidth(stub.requestId, session.viewportWidth / session.density);
                }
                engine.setVisible(stub.requestId, session.visible);
            } catch (RemoteException ignored) {
            }
        }
        session.scheduleFrame();
    }
}
