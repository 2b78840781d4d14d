/*
 * Runs one deferred step chosen by an integer kind, using the target object and long id passed to
 * the constructor. Only kind 22 does any work. It removes the stub stored under the id from the
 * session manager's sessions, asks the stub's engine, if it has one, to release the stub's
 * request, and then returns the stub's connection while holding the manager's lock. Every other
 * kind returns without doing anything.
 */
package tasks;

import android.os.RemoteException;

import org.telegram.utils.twidget.WidgetEngine;
import org.telegram.utils.twidget.WidgetEngineCallbackStub;
import org.telegram.utils.twidget.WidgetSandboxSession;

/**
 * Background work handed to an executor, by kind: 22 ends a widget session in the engine and
 * gives back its reference on the engine connection.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Cast to a concrete type only inside the branch for its kind; for kind 22 it must be a
     * WidgetSandboxSession or the cast throws.
     */
    private final Object target;
    /**
     * Key into the manager's sessions for kind 22.
     */
    private final long id;
    private final int kind;

    public TaskRunnable(Object target, long id, int kind) {
        this.target = target;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 22 fall through and do nothing.
        if (kind == 22) {
            final WidgetSandboxSession session = (WidgetSandboxSession) target;
            // Removing rather than reading means a second run for the same id finds nothing and
            // stops at the null check.
            final WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) session.manager.sessions.remove(id);
            // No stub is left for this id, so neither the engine nor the connection is touched.
            if (stub == null) {
                return;
            }
            final WidgetEngine engine = stub.getEngine();
            if (engine != null) {
                try {
                    // A RemoteException is swallowed so that the connection below is still
                    // released.
                    engine.releaseSession(stub.requestId);
                } catch (RemoteException ignored) {
                }
            }
            // Only the connection release runs under the manager's lock; the remote engine call
            // above stays outside it, so that call never holds the lock.
            synchronized (session.manager.lock) {
                session.manager.releaseConnection(stub.connection);
            }
        }
    }
}
