/*
 * Holds the per-widget state of a sandboxed widget that runs through the shared
 * WidgetEngineManager. A background thread calls startSession to create the remote widget, and the
 * result is handed to the main thread. The engine then delivers frames through startRender, which
 * posts renderTask to the main looper. The visibility and safe-area setters forward changes to the
 * remote service once sessionId is nonzero, and scheduleFrame keeps at most one Choreographer
 * callback pending. Fields shared between the main thread and workers are volatile, atomic, or
 * guarded by lock.
 */
package org.telegram.utils.twidget;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.Trace;
import android.view.Choreographer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AccountConfig;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AppStateTracker;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Cells.SessionCreatedRunnable;

import tasks.TaskRunnable;

public final class WidgetSandboxSession {

    public static boolean widgetHookInstalled;

    /**
     * Checks account slots 0 through 3. If any activated account has widgetsDisabled in its
     * config, widgets are off for the whole app. With no activated account the result is false.
     */
    public static boolean isWidgetsDisabled() {
        for (int i = 0; i < 4; i++) {
            var userConfig = UserConfig.getInstance(i);
            if (userConfig.isClientActivated() && ((AccountConfig) AccountInstance.getInstance(i).config.widgetsOption.value).widgetsDisabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if widgets are disabled, the ActivityManager is missing, or the device reports
     * low RAM. Under the manager's lock it stores the application context only the first time,
     * keeps every new engine connection alive and binds the engine. A failure there is logged and does
     * not stop listener registration. The app-state listener is added at most once, but
     * widgetHookInstalled is set only when AppStateTracker.instance exists, so a later call tries
     * again if it was null.
     */
    public static void initWidgetHooks(Context context) {
        if (isWidgetsDisabled()) return;
        var memInfo = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (memInfo == null || memInfo.isLowRamDevice()) return;
        try {
            var manager = WidgetEngineManager.INSTANCE;
            synchronized (manager.lock) {
                if (manager.context == null) {
                    manager.context = context.getApplicationContext();
                }
                manager.pendingStart = true;
                manager.obtainEngine();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        if (widgetHookInstalled) return;
        var hooks = AppStateTracker.instance;
        if (hooks == null) return;
        widgetHookInstalled = true;
        hooks.listeners.add(new ContextTaskCallback(context));
    }

    public final Context appContext;
    public final String appId;
    public String theme;

    public final float density;
    public final int cpuMultiplier;
    public final String locale;
    public final String appConfig;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final WidgetSandboxBackend backend = new WidgetSandboxBackend(this);
    public final WidgetEngineManager manager = WidgetEngineManager.INSTANCE;

    public volatile WidgetContextData callbacks = new WidgetContextData(null);
    public volatile String contentJson;
    public volatile String configJson = "{}";

    public volatile boolean visible;
    public volatile boolean inForeground;
    public volatile boolean backgrounded;
    public volatile boolean released;
    public volatile long sessionId;
    public volatile boolean renderStarted;
    public volatile int canvasHeight;

    public final AtomicBoolean hasContent = new AtomicBoolean();

    public final AtomicBoolean needsAnimations = new AtomicBoolean();
    public final AtomicBoolean needsScrolling = new AtomicBoolean();
    public final AtomicBoolean needsTimers = new AtomicBoolean();

    public final AtomicBoolean frameStopped = new AtomicBoolean();
    public boolean frameCallbackPosted;
    public long lastFrameTime;
    public volatile boolean animating;
    public final long createdNanos = System.nanoTime();

    public final Object lock = new Object();

    /**
     * Records the generation passed to the first startSession call. Zero means no start has
     * happened yet, and later calls leave it unchanged.
     */
    public int startGeneration;

    /**
     * Holds the newest render that has not been consumed yet, guarded by lock. renderPosted keeps
     * at most one renderTask queued for it.
     */
    public WidgetSpec currentRender;

    public boolean renderPosted;

    public boolean sessionStarted;

    public WidgetSpec lastRender;
    public WidgetHost nextCallback;
    public WidgetHost lastCallback;
    public String lastStateJson;

    public JSONObject extraJson;
    public boolean resizePending;
    public volatile boolean reloadRequested;
    public volatile int viewportWidth;
    public boolean frameRequested;
    public boolean hasNewFrame;
    public volatile boolean wantsRedraw;

    /**
     * Reusable task objects that are posted again and again instead of being allocated for each
     * event. Each one is told apart by its integer code.
     */
    public final SessionTask renderTask = new SessionTask(this, 0);
    public final SessionTask updateTask = new SessionTask(this, 2);
    public final SessionTask resizeTask = new SessionTask(this, 3);
    public final SessionFrameCallback frameCallback = new SessionFrameCallback(this);
    public final SessionTask stopTask = new SessionTask(this, 4);

    /**
     * Throws IllegalArgumentException before any field is set unless the multiplier is between 1
     * and 4. A null lang becomes "en-US" and a null config becomes "{}". The density is read from
     * the context that was passed in.
     */
    public WidgetSandboxSession(Context appContext, String appId, String theme, int multiplier, String lang, String config) {
        if (multiplier < 1 || multiplier > 4) throw new IllegalArgumentException("CPU multiplier must be 1..4");
        this.appContext = appContext.getApplicationContext();
        this.appId = appId;
        this.theme = theme;
        theme.contains("\"dark\"");
        this.cpuMultiplier = multiplier;
        this.locale = lang != null ? lang : "en-US";
        this.appConfig = config != null ? config : "{}";
        this.density = appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Must run off the main looper and only while widgets are enabled. It returns quietly if the
     * session is already released. If contentJson is set, it is nested into a copy of configJson
     * as contentSafeArea. For example, "{}" with {"top":10} becomes
     * {"contentSafeArea":{"top":10}}.
     */
    public final void startSession(int generation) throws RemoteException, InterruptedException, JSONException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Start WidgetSandboxSession off UI");
        if (isWidgetsDisabled()) throw new IllegalStateException("Widgets are disabled by the app config");
        if (startGeneration == 0) {
            startGeneration = generation;
        }
        Trace.beginSection("WidgetSandbox:Create");
        try {
            if (released) return;
            long createdId = 0;
            try {
                String start = contentJson;
                String config = configJson;
                if (start != null) {
                    config = new JSONObject(config).put("contentSafeArea", new JSONObject(start)).toString();
                }
                // generation is divided by density, so 300 at density 2.0 becomes 150.0. createdId
                // stays 0 if this call throws, so the cleanup below runs only when creation
                // succeeded and a later step failed.
                createdId = manager.createWidget(appContext, appId, theme, generation / density, density, cpuMultiplier, locale, appConfig, config, ItemFactory.getString(2131742867, null), visible, backend);
                var finalTheme = theme;
                mainHandler.post(new SessionCreatedRunnable(this, createdId, generation, finalTheme, start));
            } catch (Exception e) {
                // Release a widget that was already created before the failure
                if (createdId != 0) {
                    WidgetExecutors.io.execute(new TaskRunnable(this, createdId, 22));
                }
                // Reports the error on the main thread with WidgetTask code 5, then rethrows so
                // the calling thread sees it as well.
                mainHandler.post(new WidgetStateRunnable(5, this, e));
                throw e;
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Takes ownership of handle. If the session is released, the handle is freed at once.
     * Otherwise the handle of a previous unconsumed render is freed and replaced, so only the
     * newest render survives. inForeground is read before the lock is taken and is stored in the
     * WidgetSpec. canvasHeight and renderStarted are written after the lock is released.
     */
    public final void startRender(WidgetEngineHandle handle, WidgetChild[] convertedDrawables, double maxDimension, int controlWidth, int controlHeight, float scaleFactor, float scaledHeight, int convertedDrawableCount, int sqrtDrawablesCount, int drawablesPerRow, StaticTextLayout preloadedCache) {
        var background = inForeground;
        synchronized (lock) {
            if (released) {
                handle.release();
                return;
            }
            var previous = currentRender;
            if (previous != null) {
                previous.root.release();
            }
            currentRender = new WidgetSpec(handle, convertedDrawables, maxDimension, controlWidth, controlHeight, scaleFactor, scaledHeight, convertedDrawableCount, sqrtDrawablesCount, drawablesPerRow, preloadedCache, background, wantsRedraw);
            if (!renderPosted) {
                renderPosted = true;
                mainHandler.post(renderTask);
            }
        }
        canvasHeight = controlHeight;
        renderStarted = true;
    }

    /**
     * Leaves without posting if the session is released, not yet created (sessionId 0), already
     * has a callback pending, or frameStopped is set. Otherwise it posts when there is content, or
     * when the widget is visible and needs animations, scrolling or timers. For example, visible
     * with only needsTimers set posts a callback, while invisible with needsAnimations and no
     * content does not.
     */
    public final void scheduleFrame() {
        if (released || sessionId == 0 || frameCallbackPosted || frameStopped.get()) return;
        var active = hasContent.get() || (visible && (
                needsAnimations.get() ||
                needsScrolling.get() || needsTimers.get()
        ));
        if (!active) return;
        frameCallbackPosted = true;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * Ignores null or unchanged JSON. The value is stored even before the session exists so that
     * startSession can include it. Afterwards it is sent to the remote widget as UTF-8 bytes. A
     * RemoteException is swallowed, and the local value stays updated.
     */
    public final void setContentJson(String json) {
        if (released || json == null || json.equals(contentJson)) return;
        contentJson = json;
        long id = sessionId;
        if (id != 0) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            WidgetEngineCallbackStub session = (WidgetEngineCallbackStub) manager.sessions.get(id);
            WidgetEngine service = session == null ? null : session.getEngine();
            if (service != null) {
                try {
                    service.setSafeArea(session.requestId, bytes);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    /**
     * Sends the new visibility to the remote widget once the session exists. Becoming visible then
     * calls scheduleFrame, because visibility is one of the conditions that allow a frame.
     */
    public final void setVisible(boolean visible) {
        if (released || this.visible == visible) return;
        this.visible = visible;
        long id = sessionId;
        if (id != 0) {
            WidgetEngineCallbackStub session = (WidgetEngineCallbackStub) manager.sessions.get(id);
            WidgetEngine service = session == null ? null : session.getEngine();
            if (service != null) {
                try {
                    service.setVisible(session.requestId, visible);
                } catch (RemoteException ignored) {
                }
            }
        }
        if (visible) {
            scheduleFrame();
        }
    }
}
