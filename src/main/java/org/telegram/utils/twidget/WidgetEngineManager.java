/*
 * Shares one bound engine-service connection among all widget sessions. createWidget binds if
 * needed and waits up to 10 s for the service. It then creates a session through a
 * WidgetEngineCallbackStub and stores the stub in sessions under a new handle; each session holds
 * one reference on the connection. releaseConnection schedules idleTask 30 s after the last
 * reference is dropped, and a new session cancels that task. onEngineLost removes every session
 * tied to a dead connection id, drops their references, unbinds, and posts a SessionCallback to
 * each session's main handler. Connection state is changed only under lock.
 */
package org.telegram.utils.twidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.telegram.messenger.BuildFlags;

public final class WidgetEngineManager extends PngChunkUtils {
    public static final WidgetEngineManager INSTANCE = new WidgetEngineManager();
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each handle returned by createWidget to the stub of its session.
     */
    public final ConcurrentHashMap sessions = new ConcurrentHashMap();
    public final AtomicLong nextId = new AtomicLong();
    /**
     * The application context, stored on the first createWidget call; obtainEngine and unbind
     * depend on it.
     */
    public Context context;
    // Если выставлен, каждое новое подключение сразу закрепляется через suspend().
    public boolean pendingStart;

    // Текущее подключение к сервису движка, общее для всех сессий.
    public EngineConnection connection;

    /**
     * Callers hold lock. The binding is reused while one exists; a failed bindService is still
     * unbound before the exception is thrown.
     */
    public final EngineConnection obtainEngine() {
        if (connection != null) return connection;
        EngineConnection created = new EngineConnection(this);
        Intent intent = new Intent(context, WidgetEngineService.class);
        if (!context.bindService(intent, created, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT)) {
            context.unbindService(created); throw new IllegalStateException("Widget engine service is unavailable");
        }
        created.bound = true; connection = created; if (pendingStart) suspend(created); return created;
    }

    public final long createWidget(Context context, String widgetClass, String data, float entryX, float entryY, int maxImages, String config, String param1, String param2, String param3, boolean webpReady, WidgetSandboxBackend backend) throws RemoteException, InterruptedException {
        long startedAt = SystemClock.uptimeMillis(), engineStartedAt;
        int id;
        EngineConnection current;
        WidgetEngine widgetEngine;
        boolean coldStart;
        synchronized (lock) {
            if (this.context == null) this.context = context.getApplicationContext();
            current = obtainEngine();
            // A pending idle unbind is cancelled before the new reference is taken, so the
            // connection cannot be dropped while this session starts.
            handler.removeCallbacks(current.idleTask);
            current.refCount++;
            coldStart = current.engine == null;
            try {
                // The loop rechecks after each wake, because notifyAll may come early or come from
                // another caller. A timeout or an interrupt is thrown inside the try, so the catch
                // always releases this call's reference.
                long deadline = SystemClock.elapsedRealtime() + 10000L;
                while (current.engine == null) {
                    long left = deadline - SystemClock.elapsedRealtime();
                    if (left <= 0) { unbind(current); throw new IllegalStateException("Widget engine did not start"); }
                    lock.wait(left);
                }
            } catch (Exception e) { releaseConnection(current); throw e; }
            // The id ties the new stub to this binding, so a later reconnect makes the stub stale.
            id = current.connectionId; widgetEngine = current.engine;
        }
        engineStartedAt = SystemClock.uptimeMillis() - startedAt;
        WidgetEngineCallbackStub callback = new WidgetEngineCallbackStub(this, current, id, backend); long session;
        // Runs outside the lock; all strings must be non-null. Any failure gives back the
        // reference taken above.
        try { widgetEngine.configure(false, false, null); session = widgetEngine.createSession(widgetClass.getBytes(StandardCharsets.UTF_8), data.getBytes(StandardCharsets.UTF_8), entryX, entryY, maxImages, config.getBytes(StandardCharsets.UTF_8), param1.getBytes(StandardCharsets.UTF_8), param2.getBytes(StandardCharsets.UTF_8), param3.getBytes(StandardCharsets.UTF_8), webpReady, callback); }
        catch (Exception e) { synchronized (lock) { releaseConnection(current); } throw e; }
        callback.requestId = session;
        if (BuildFlags.LOGS_ENABLED) Log.d("WidgetEngine", "create " + (SystemClock.uptimeMillis() - startedAt) + " ms" + (coldStart ? " (engine started: " + engineStartedAt + " ms to bind)" : ""));
        long handle = nextId.incrementAndGet();
        sessions.put(handle, callback);
        // If the engine died or was replaced while the session was being created, its loss notice
        // may have run before the stub was in sessions. Repeating onEngineLost here catches that
        // case.
        synchronized (lock) { if (current.connectionId != id || current.engine == null) onEngineLost(current, id); }
        return handle;
    }

    /**
     * Clears the engine first. The binding is released only once, and the connection stops being
     * the shared one, so the next obtainEngine binds again.
     */
    public final void unbind(EngineConnection connection) {
        connection.engine = null;
        if (connection.bound) {
            connection.bound = false;
            handler.removeCallbacks(connection.idleTask);
            if (this.connection == connection) this.connection = null;
            try { context.unbindService(connection); } catch (IllegalArgumentException ignored) { }
        }
    }

    /**
     * Runs at most once per connection. It holds one extra reference so idleTask never fires, and
     * it tells an already connected engine to stay alive; later connects repeat this in
     * onServiceConnected.
     */
    public final void suspend(EngineConnection connection) {
        if (connection.keepAlive) return;
        connection.keepAlive = true; connection.refCount++; handler.removeCallbacks(connection.idleTask);
        WidgetEngine widgetEngine = connection.engine;
        if (widgetEngine != null) try { widgetEngine.keepAlive(); } catch (RemoteException ignored) { }
    }

    /**
     * Each matching session drops one reference. The binding is unbound only if the lost id is
     * still current, so a late notice about an old binding leaves the new one alone. Session
     * callbacks are posted after the lock is released.
     */
    public final void onEngineLost(EngineConnection connection, int connectionId) {
        ArrayList list = new ArrayList();
        synchronized (lock) {
            Iterator iterator = sessions.entrySet().iterator();
            while (iterator.hasNext()) {
                WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) ((Map.Entry) iterator.next()).getValue();
                if (stub.connection == connection && stub.connectionId == connectionId) {
                    list.add(stub); iterator.remove(); releaseConnection(connection);
                }
            }
            if (connection.connectionId == connectionId) unbind(connection);
        }
        for (Object item : list) {
            WidgetSandboxSession session = ((WidgetEngineCallbackStub) item).backend.session();
            session.mainHandler.post(new SessionCallback(session, 1));
        }
    }

    /**
     * Callers hold lock. Only the last release schedules the idle task, and removing it first
     * keeps a single pending copy.
     */
    public final void releaseConnection(EngineConnection connection) {
        DelayedTask idleTask = connection.idleTask;
        if (--connection.refCount > 0) return;
        handler.removeCallbacks(idleTask);
        handler.postDelayed(idleTask, 30000L);
    }
}
