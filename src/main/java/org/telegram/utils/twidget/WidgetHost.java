/*
 * Keeps one widget's sandbox session running and copies host-side state into it. load builds a
 * WidgetSandboxSession from the current theme, language, local data, data and context JSON, then
 * hands it to an IO executor. Later setters and input calls reach the engine only while the
 * session is not released and has a non-zero sessionId. The session calls back onFrame, which
 * takes the size and opacity, relays out the embed view and stores changed sizes; revision and
 * appliedRevision make applyFrameIfReady report each load once. close releases the session and
 * keeps its last frame in cachedState so currentFrame can still return it.
 */
package org.telegram.utils.twidget;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.FrameTask;
import org.telegram.messenger.ItemFactory;
import org.telegram.ui.Components.EmbedHost;
import org.telegram.ui.Components.EmbedRenderer;
import org.telegram.ui.Components.WebEmbedCell;
import org.telegram.ui.SwitchRunnable;
import app.text.StringFormatter;
import host.WidgetOwner;
import tasks.TaskRunnable;

/**
 * Hosts one widget: owns its sandbox session, forwards data, theme, insets, size and
 * input to the engine, and keeps the last rendered frame for display.
 */
public final class WidgetHost {
    /**
     * Cleared by close; when it was set, close also calls WidgetCacheManager.checkSpecLimit for
     * owned hosts.
     */
    public boolean attached;
    public int attempt;
    public long lastTimestamp;
    public WidgetOwner owner;
    public WidgetSandboxSession session;
    /**
     * Frame kept from a closed session. onFrame drops it once the live session has a new frame;
     * currentFrame falls back to it while its width is within 1px of contentWidth.
     */
    public WidgetSpec cachedState;
    public EmbedRenderer viewHolder;
    /**
     * Height in px of the last accepted frame, never below 1 because onFrame clamps it.
     */
    public int contentHeight;
    public int contentWidth;
    public int frameWidth;
    public boolean opaque;
    public boolean visible;
    public boolean loading;
    public boolean paused;
    /**
     * Incremented for every session created in load; applyFrameIfReady copies it into
     * appliedRevision once that session's frame is usable, so it reports true at most once per
     * load.
     */
    public int revision;
    public int appliedRevision;
    /**
     * Theme JSON from setColorScheme; when null, load builds {"colorScheme":"dark"} or
     * {"colorScheme":"light"} from darkMode.
     */
    public String colorSchemeJson;
    public String languageTag;
    public String localDataJson;
    // Latest insets JSON, written from the caller of setInsets and read on the UI thread
    public volatile String insetsJson;
    public boolean forcedInsets;
    public boolean hasBottomInset;
    /**
     * Defaults to "{}" so the init JSON built in load is valid before any setData call.
     */
    public String dataJson = "{}";
    public String contextJson = "{}";
    public final Context appContext;
    public final String widgetId;
    public final String baseUrl;
    public boolean darkMode;
    /**
     * Always 1 from the constructor and passed to every session load creates.
     */
    public final int displayMode;

    public WidgetHost(Context context, String widgetId, String baseUrl) {
        // The application context is held so the host does not keep a short-lived context alive.
        appContext = context.getApplicationContext();
        this.widgetId = widgetId;
        this.baseUrl = baseUrl;
        darkMode = false;
        displayMode = 1;
    }

    public final void load() {
        // Repeated calls are ignored while loading is set; only close clears it, so a host loads
        // at most once between closes.
        if (loading || WidgetSandboxSession.isWidgetsDisabled()) {
            return;
        }
        loading = true;
        WidgetSandboxSession current = session;
        // An existing session is not replaced, only marked with reloadRequested.
        if (current != null) {
            current.reloadRequested = true;
            return;
        }
        String colorScheme = colorSchemeJson;
        String lightScheme = "light";
        WidgetSandboxSession created;
        // With no theme, language or local data, the session gets a generated theme and nulls.
        // Otherwise only a missing theme is generated, e.g. {"colorScheme":"light"} when darkMode
        // is false, and the other two pass through, possibly null.
        if (colorScheme == null && languageTag == null && localDataJson == null) {
            String themeJson = StringFormatter.concat(new StringBuilder("{\"colorScheme\":\""), darkMode ? "dark" : lightScheme, "\"}");
            created = new WidgetSandboxSession(appContext, baseUrl, themeJson, displayMode, null, null);
        } else {
            if (colorScheme == null) {
                colorScheme = StringFormatter.concat(new StringBuilder("{\"colorScheme\":\""), darkMode ? "dark" : lightScheme, "\"}");
            }
            created = new WidgetSandboxSession(appContext, baseUrl, colorScheme, displayMode, languageTag, localDataJson);
        }
        // E.g. dataJson {"a":1} and contextJson {} give {"data":{"a":1},"context":{}}.
        String initJson = StringFormatter.concat(new StringBuilder("{\"data\":").append(dataJson).append(",\"context\":"), contextJson, "}");
        if (initJson != null) {
            created.configJson = initJson;
            try {
                // Only the context part feeds WidgetContextData; malformed JSON yields an empty
                // WidgetContextData instead of failing the load.
                created.callbacks = new WidgetContextData(new JSONObject(initJson).optJSONObject("context"));
            } catch (Exception e) {
                created.callbacks = new WidgetContextData(null);
            }
        }
        // The session is fully wired (insets, host, frame listener, visibility false while paused)
        // before it is published in session.
        created.setContentJson(insetsJson);
        created.lastCallback = this;
        created.nextCallback = this;
        created.setVisible(visible && !paused);
        session = created;
        revision++;
        int width = contentWidth;
        // Width is captured now; later width changes go through setContentWidth.
        WidgetExecutors.io.execute(new WidgetLoadTask(created, width));
    }

    /**
     * Status 0 counts as success, and only a success on a pending event stamps
     * lastEventHandledAtMs. Both pending flags are cleared either way, under the same context lock
     * sendGesture uses. The result goes to the engine as UTF-8 bytes, and a null result stays
     * null.
     */
    public final void replyToEvent(int status, String result, long requestId) {
        WidgetSandboxSession current = session;
        if (current != null) {
            WidgetContextData contextData = current.callbacks;
            boolean succeeded = status == 0;
            synchronized (contextData) {
                if (contextData.eventPending && succeeded) {
                    contextData.lastEventHandledAtMs = SystemClock.elapsedRealtime();
                }
                contextData.eventPending = false;
                contextData.eventQueued = false;
            }
            long sessionId = current.sessionId;
            // A zero sessionId means no engine session (close zeroes it), so nothing is sent;
            // RemoteExceptions are dropped, as in every engine call here.
            if (!current.released && sessionId != 0L) {
                WidgetEngineManager connection = current.manager;
                byte[] bytes = result == null ? null : result.getBytes(StandardCharsets.UTF_8);
                // The engine is looked up on each call through the connection's session map, so a
                // missing entry skips the call without error.
                WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) connection.sessions.get(sessionId);
                WidgetEngine engine = stub != null ? stub.getEngine() : null;
                if (engine != null) {
                    try {
                        engine.sendEventResult(stub.requestId, requestId, status, bytes);
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Asks the engine for a frame only while no request is outstanding, and skips it when the
     * current frame is usable and within 1px of viewportWidth (or no width is set). E.g. a frame
     * 719 wide at viewport 720 is kept, while 700 triggers a request.
     */
    public final void requestFrame() {
        WidgetSandboxSession current = session;
        if (current != null && !current.released && current.sessionId != 0L && !current.frameRequested) {
            WidgetSpec frame = current.lastRender;
            if (frame != null) {
                int width = current.viewportWidth;
                // The current frame already matches the requested width
                if ((width == 0 || Math.abs(frame.width - width) <= 1) && frame.isValid()) {
                    return;
                }
            }
            current.frameRequested = true;
            WidgetEngineManager connection = current.manager;
            long sessionId = current.sessionId;
            WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) connection.sessions.get(sessionId);
            WidgetEngine engine;
            if (stub == null) {
                engine = null;
            } else {
                engine = stub.getEngine();
            }
            if (engine != null) {
                try {
                    engine.requestFrame(stub.requestId);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    /**
     * Prefers the live frame when nothing is cached or the session has a new frame. Otherwise it
     * returns the cached frame if its width is within 1px of contentWidth, then the live frame,
     * then the cached one, possibly null. E.g. cached width 540, contentWidth 541, and a live
     * frame without hasNewFrame give the cached frame.
     */
    public final WidgetSpec currentFrame() {
        WidgetSandboxSession current = session;
        WidgetSpec frame;
        if (current == null) {
            frame = null;
        } else {
            frame = current.lastRender;
        }
        if (frame != null && (cachedState == null || current.hasNewFrame)) {
            return frame;
        }
        WidgetSpec cached = cachedState;
        if (cached != null && Math.abs(cached.width - contentWidth) <= 1) {
            return cachedState;
        }
        if (frame != null) {
            return frame;
        }
        return cachedState;
    }

    /**
     * Arguments are reordered for the engine: type comes before dx and dy.
     */
    public final void dispatchScroll(float dx, float dy, int type, int flags) {
        WidgetSandboxSession current = session;
        if (current != null) {
            long sessionId = current.sessionId;
            if (!current.released && sessionId != 0L) {
                WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) current.manager.sessions.get(sessionId);
                WidgetEngine engine = stub == null ? null : stub.getEngine();
                if (engine != null) {
                    try {
                        engine.dispatchScroll(stub.requestId, type, dx, dy, flags);
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns true once per revision, the first time the session's frame is drawn or its content
     * is ready; owned hosts then tell WidgetCacheManager through their descriptor. Later calls
     * return false until load bumps revision.
     */
    public final boolean applyFrameIfReady() {
        if (appliedRevision != revision) {
            WidgetSandboxSession current = session;
            if (current != null) {
                WidgetSpec frame = current.lastRender;
                if (frame != null && (frame.compact || current.renderStarted)) {
                    appliedRevision = revision;
                    if (owner != null) {
                        WidgetCacheManager.flushDeferredTasks();
                        WidgetDescriptor descriptor = WidgetCacheManager.getWidgetEntry(this);
                        if (descriptor != null) {
                            WidgetCacheManager.removeActiveLoad(descriptor);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only owned hosts log, but the view is invalidated so it redraws in every case.
     */
    public final void onError(String message) {
        if (owner != null) {
            FileLog.d("widget " + widgetId + ": " + message);
        }
        EmbedRenderer holder = viewHolder;
        if (holder != null) {
            holder.embedHost.invalidate();
        }
    }

    public final void onFrame(WidgetSandboxSession source) {
        // Callbacks from a session that was replaced or closed are ignored.
        if (source == session) {
            WidgetSpec frame = source.lastRender;
            // Same acceptance rule as currentFrame: a cached frame blocks the live one until
            // hasNewFrame is set.
            if (frame != null && (cachedState == null || source.hasNewFrame)) {
                cachedState = null;
                frameWidth = frame.width;
                boolean frameOpaque = frame.root.opaque;
                boolean opaqueChanged = frameOpaque != opaque;
                opaque = frameOpaque;
                int height = Math.max(1, frame.height);
                boolean heightChanged = height != contentHeight;
                contentHeight = height;
                EmbedRenderer holder = viewHolder;
                if (holder != null) {
                    EmbedHost embedHost = holder.embedHost;
                    // Layout is requested only when the height changed; a redraw is always
                    // requested.
                    if (heightChanged) {
                        embedHost.requestLayout();
                    }
                    embedHost.invalidate();
                }
                if ((heightChanged || opaqueChanged) && owner != null) {
                    WidgetDescriptor descriptor = WidgetCacheManager.getWidgetEntry(this);
                    if (descriptor != null && contentHeight > 0) {
                        int widthDp = WidgetCacheManager.toDp(frameWidth);
                        // Stored height is clamped to 50..600 dp, e.g. a toDp result of 750
                        // becomes 600 and 30 becomes 50.
                        int heightDp = Math.max(50, Math.min(600, WidgetCacheManager.toDp(contentHeight)));
                        int opaqueFlag = opaque ? 1 : 0;
                        // Persist the new size only when the cached one actually changed
                        if (widthDp > 0 && descriptor.heightPx == 0 && !descriptor.isInternal
                                && WidgetCacheManager.getOrCreateSizeCache(descriptor.cacheKey()).recordEntry(widthDp, heightDp, opaqueFlag != 0)) {
                            // Stored only for size mode 0 with an unlocked size and a positive
                            // width; the task posted on the account's scheduler carries dialog,
                            // message, size and opacity.
                            MessagesStorage scheduler = MessagesStorage.getInstance(descriptor.accountId);
                            long dialogId = descriptor.chatId;
                            int messageId = descriptor.queryCount;
                            scheduler.storageQueue.postRunnable(new FrameTask(scheduler, dialogId, messageId, widthDp, heightDp, opaqueFlag, 1));
                        }
                        WebEmbedCell cell = descriptor.avatarImage;
                        if (cell != null) {
                            cell.checkHeightChange("frame off screen");
                        }
                    }
                }
                // When this frame also completes the revision but the height stayed the same,
                // layout is forced here, because the branch above only invalidated.
                if (applyFrameIfReady() && !heightChanged) {
                    EmbedRenderer readyHolder = viewHolder;
                    if (readyHolder != null) {
                        EmbedHost embedHost = readyHolder.embedHost;
                        embedHost.requestLayout();
                        embedHost.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Merges data under scope into the JSON stored for the descriptor's scope key, creating it if
     * absent, and writes it back to localData; hosts that are unowned or have no descriptor do
     * nothing.
     */
    public final void storeLocalData(String scope, JSONObject data) {
        if (this.owner != null) {
            WidgetDescriptor descriptor = WidgetCacheManager.getWidgetEntry(this);
            if (descriptor != null) {
                String key = descriptor.cacheKey();
                JSONObject stored = WidgetCacheManager.localDataByKey.get(key);
                if (stored == null) {
                    stored = new JSONObject();
                }
                try {
                    // A failed put is ignored and the unchanged object is still stored.
                    stored.put(scope, data);
                } catch (Exception ignored) {
                }
                WidgetCacheManager.localDataByKey.put(key, stored);
                // Every host sharing this scope picks up the updated local data on its next load
                for (WidgetDescriptor other : WidgetCacheManager.widgets.values()) {
                    if (other.mediaRef != null && key.equals(other.cacheKey())) {
                        WidgetHost host = other.mediaRef;
                        String tag = null;
                        try {
                            // A failing locale lookup leaves languageTag null on the host.
                            tag = ItemFactory.getInstance().currentLocale.toLanguageTag();
                        } catch (Exception ignored) {
                        }
                        String json = stored.toString();
                        host.languageTag = tag;
                        host.localDataJson = json;
                    }
                }
                // Only the local scope is persisted: the descriptor is queued and the save task
                // rescheduled, so several writes within 1 s lead to one run.
                if ("local".equals(scope)) {
                    WidgetCacheManager.pendingSaves.put(key, descriptor);
                    SwitchRunnable saveTask = WidgetCacheManager.flushTask;
                    AndroidUtilities.cancelRunOnUIThread(saveTask);
                    AndroidUtilities.runOnUIThread(saveTask, 1000L);
                }
            }
        }
    }

    /**
     * Null or unchanged data is ignored. The new value is kept so a later load includes it, and it
     * is sent as UTF-8 to a live engine.
     */
    public final void setData(String data) {
        if (data != null && !data.equals(this.dataJson)) {
            this.dataJson = data;
            WidgetSandboxSession current = session;
            if (current != null) {
                long sessionId = current.sessionId;
                if (!current.released && sessionId != 0L) {
                    WidgetEngineManager connection = current.manager;
                    byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                    WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) connection.sessions.get(sessionId);
                    WidgetEngine engine;
                    if (stub == null) {
                        engine = null;
                    } else {
                        engine = stub.getEngine();
                    }
                    if (engine != null) {
                        try {
                            engine.setData(stub.requestId, bytes);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the host so concurrent callers update forcedInsets, hasBottomInset and
     * insetsJson together.
     */
    public final synchronized void setInsets(float bottom, float cornerRight, boolean forced) {
        boolean hasBottom;
        if (bottom > 0.0F) {
            hasBottom = true;
        } else {
            hasBottom = false;
        }
        // After forced insets, unforced calls are dropped unless they change whether there is a
        // bottom inset.
        if (!forced && this.forcedInsets && hasBottom == this.hasBottomInset) {
            return;
        }
        this.forcedInsets = forced;
        this.hasBottomInset = hasBottom;
        // Locale.US keeps a dot as the decimal mark; e.g. bottom 24 and cornerRight 12.5 give
        // "bottom":24.00 and "cornerRight":12.50.
        String value = String.format(Locale.US,
                "{\"top\":0,\"right\":0,\"bottom\":%.2f,\"left\":0,\"cornerLeft\":0,\"cornerRight\":%.2f}",
                bottom, cornerRight);
        // Identical JSON schedules no UI work.
        if (value.equals(insetsJson)) {
            return;
        }
        insetsJson = value;
        AndroidUtilities.runOnUIThread(new DelayedTask(this, 3));
    }

    /**
     * darkMode follows whether the JSON contains the quoted word dark, so a later load without a
     * theme still picks the matching scheme. The session's theme is updated even while sessionId
     * is 0, but the engine call needs a non-zero id.
     */
    public final void setColorScheme(String colorScheme) {
        if (colorScheme != null && !colorScheme.equals(this.colorSchemeJson)) {
            this.colorSchemeJson = colorScheme;
            darkMode = colorScheme.contains("\"dark\"");
            WidgetSandboxSession current = session;
            if (current != null && !current.released && !colorScheme.equals(current.theme)) {
                current.theme = colorScheme;
                long sessionId = current.sessionId;
                if (sessionId != 0L) {
                    WidgetEngineManager connection = current.manager;
                    byte[] bytes = colorScheme.getBytes(StandardCharsets.UTF_8);
                    WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) connection.sessions.get(sessionId);
                    WidgetEngine engine;
                    if (stub == null) {
                        engine = null;
                    } else {
                        engine = stub.getEngine();
                    }
                    if (engine != null) {
                        try {
                            engine.setColorScheme(stub.requestId, bytes);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The session sees visibility combined with paused, the same rule load uses.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        WidgetSandboxSession current = session;
        if (current != null) {
            current.setVisible(visible && !paused);
        }
    }

    /**
     * Non-positive or unchanged widths are ignored. The engine gets the width divided by the
     * session density, e.g. 1080px at density 3 sends 360.
     */
    public final void setContentWidth(int width) {
        if (width > 0 && width != this.contentWidth) {
            this.contentWidth = width;
            WidgetSandboxSession current = session;
            if (current != null && width > 0 && width != current.viewportWidth && !current.released) {
                current.viewportWidth = width;
                long sessionId = current.sessionId;
                if (sessionId != 0L) {
                    WidgetEngineManager connection = current.manager;
                    float scaledWidth = width / current.density;
                    WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) connection.sessions.get(sessionId);
                    WidgetEngine engine;
                    if (stub == null) {
                        engine = null;
                    } else {
                        engine = stub.getEngine();
                    }
                    if (engine != null) {
                        try {
                            engine.setViewportWidth(stub.requestId, scaledWidth);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            }
        }
    }

    public final void sendGesture(int action, float x, float y, int pointerId, boolean pressed, boolean cancel, int count, int dt) {
        WidgetSandboxSession current = session;
        if (current != null) {
            if (action == MotionEvent.ACTION_DOWN && current.visible) {
                // Each user tap counts as an interaction
                WidgetContextData ctx = current.callbacks;
                synchronized (ctx) {
                    ctx.userInteractionCount++;
                    ctx.lastInteractionAtMs = SystemClock.elapsedRealtime();
                }
            }
            // Counting above happens before the liveness check, so taps during startup still
            // count.
            long sessionId = current.sessionId;
            if (!current.released && sessionId != 0L) {
                WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) current.manager.sessions.get(sessionId);
                WidgetEngine engine = stub == null ? null : stub.getEngine();
                if (engine != null) {
                    try {
                        engine.handleGesture(stub.requestId, action, x, y, pointerId, pressed, cancel, count, dt);
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }
    }

    public final void close() {
        // Reset first so load can run again after close.
        loading = false;
        if (session != null) {
            // Keep the last frame so it can still be drawn after the session is gone
            WidgetSpec frame = currentFrame();
            if (frame != null) {
                cachedState = frame;
            }
            WidgetSandboxSession current = session;
            // Release runs once per session. It removes pending callbacks and the frame callback,
            // releases a pending frame buffer under frameLock, and zeroes sessionId before queuing
            // the engine release, so other methods stop sending to it.
            if (!current.released) {
                current.released = true;
                current.lastCallback = null;
                current.mainHandler.removeCallbacks(current.stopTask);
                current.mainHandler.removeCallbacks(current.updateTask);
                current.mainHandler.removeCallbacks(current.resizeTask);
                if (current.frameCallbackPosted) {
                    Choreographer.getInstance().removeFrameCallback(current.frameCallback);
                }
                current.frameCallbackPosted = false;
                synchronized (current.lock) {
                    WidgetSpec pending = current.currentRender;
                    if (pending != null) {
                        pending.root.release();
                    }
                    current.currentRender = null;
                    current.renderPosted = false;
                }
                long sessionId = current.sessionId;
                current.sessionId = 0L;
                if (sessionId != 0L) {
                    WidgetExecutors.io.execute(new TaskRunnable(current, sessionId, 22));
                }
            }
            // Dropping the reference also makes onFrame ignore late callbacks from the old
            // session.
            session = null;
            if (attached) {
                attached = false;
                if (owner != null) {
                    WidgetCacheManager.syncRequests();
                }
            }
        }
    }
}
