/*
 * Stand-in for the widget engine behind WidgetEngineService (a separate runtime, not rebuilt). It
 * keeps what each call sets per session, hands out increasing session ids, and answers a created
 * session, a new width or a frame request with a frame of the session's size: a background rect in
 * the colour scheme's colour, sent in chunks through appendData and then record, on its own thread.
 * die() ends the binder: it tells every linked death recipient, like a crashed engine process.
 */
package org.telegram.utils.twidget;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps linked death recipients and reports death through the dead flag, unlike a local platform
 * Binder, whose linkToDeath does nothing and whose isBinderAlive stays true. die() sets the flag
 * and copies and clears the recipient list under the lock. It then clears every session and calls
 * each recipient outside the lock, so a recipient that links or unlinks again cannot deadlock.
 */
public class StubWidgetEngine extends Binder implements WidgetEngine {

    public static class Session {
        public WidgetEngineCallback callback;
        public String source;
        public String theme;
        public String data;
        public String safeArea;
        public String config;
        public float widthDp;
        public float density;
        public boolean visible;
        public int taps;
        public float scrolledY;
        public long lastEventId = -1;
        public int lastEventStatus;
        public int frames;
    }

    public final ConcurrentHashMap<Long, Session> sessions = new ConcurrentHashMap<>();
    public final AtomicLong nextSessionId = new AtomicLong();
    public final ArrayList<IBinder.DeathRecipient> recipients = new ArrayList<>();
    public final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread engineThread = new Thread(r, "WidgetEngine");
        engineThread.setDaemon(true);
        return engineThread;
    });
    public volatile float contentHeightDp = 120;
    public volatile boolean keepAlive;
    public volatile boolean dead;

    public StubWidgetEngine() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override public IBinder asBinder() { return this; }

    @Override public synchronized void linkToDeath(IBinder.DeathRecipient recipient, int flags) { recipients.add(recipient); }

    /**
     * Answers whether the recipient was linked, where the platform's local Binder always answers
     * true.
     */
    @Override public synchronized boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) { return recipients.remove(recipient); }

    @Override public boolean isBinderAlive() { return !dead; }

    public void die() {
        ArrayList<IBinder.DeathRecipient> list;
        synchronized (this) {
            dead = true;
            list = new ArrayList<>(recipients);
            recipients.clear();
        }
        sessions.clear();
        for (IBinder.DeathRecipient recipient : list) {
            recipient.binderDied();
        }
    }

    private static String text(byte[] bytes) { return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8); }

    @Override public void configure(boolean debug, boolean lowMemory, byte[] options) { }

    @Override public void keepAlive() { keepAlive = true; }

    @Override public long createSession(byte[] source, byte[] theme, float widthDp, float density, int cpuMultiplier, byte[] locale, byte[] localData, byte[] config, byte[] strings, boolean visible, WidgetEngineCallback callback) {
        Session session = new Session();
        session.callback = callback;
        session.source = text(source);
        session.theme = text(theme);
        session.config = text(config);
        session.widthDp = widthDp;
        session.density = density;
        session.visible = visible;
        long id = nextSessionId.incrementAndGet();
        sessions.put(id, session);
        sendFrame(id);
        return id;
    }

    public void sendFrame(long sid) {
        thread.execute(() -> {
            Session session = sessions.get(sid);
            if (session == null) return;
            int width = Math.round(session.widthDp * session.density);
            int height = Math.round(contentHeightDp * session.density);
            boolean dark = session.theme != null && session.theme.contains("\"dark\"");
            String node = "[[\"rect\",0,0," + width + "," + height + "," + (dark ? 0xff000000 : 0xffffffff) + "]]";
            try {
                WidgetEngineBackend backend = new WidgetEngineBackend(session.callback);
                backend.pending = node.getBytes(StandardCharsets.UTF_8);
                new WidgetEngineTask(new WidgetEngineTask(backend)).run();
                session.callback.record(null, "{\"opaque\":true,\"complete\":true}".getBytes(StandardCharsets.UTF_8), 1.0, width, height, session.density, contentHeightDp, 0, 0);
                session.frames++;
            } catch (RemoteException | RuntimeException ignored) {
            }
        });
    }

    @Override public void releaseSession(long sid) { sessions.remove(sid); }

    @Override public void tick(long sid, long frameTimeNanos) { }

    @Override public void setData(long sid, byte[] data) { Session s = sessions.get(sid); if (s != null) s.data = text(data); }

    @Override public void setColorScheme(long sid, byte[] theme) { Session s = sessions.get(sid); if (s != null) s.theme = text(theme); }

    @Override public void setViewportWidth(long sid, float widthDp) { Session s = sessions.get(sid); if (s != null) { s.widthDp = widthDp; sendFrame(sid); } }

    @Override public void requestFrame(long sid) { sendFrame(sid); }

    @Override public void dispatchScroll(long sid, int type, float dx, float dy, int flags) { Session s = sessions.get(sid); if (s != null) s.scrolledY += dy; }

    @Override public void handleGesture(long sid, int action, float x, float y, int pointerId, boolean pressed, boolean cancel, int count, int dt) { Session s = sessions.get(sid); if (s != null && action == 0) s.taps++; }

    @Override public void sendEventResult(long sid, long requestId, int status, byte[] result) { Session s = sessions.get(sid); if (s != null) { s.lastEventId = requestId; s.lastEventStatus = status; } }

    @Override public void setSafeArea(long sid, byte[] insets) { Session s = sessions.get(sid); if (s != null) s.safeArea = text(insets); }

    @Override public void setVisible(long sid, boolean visible) { Session s = sessions.get(sid); if (s != null) s.visible = visible; }
}
