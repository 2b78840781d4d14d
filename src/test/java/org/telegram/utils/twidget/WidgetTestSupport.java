/*
 * Test helpers shared by the widget tests: bindEngine resets each static that the widget classes
 * keep across a test run and binds a fresh engine service for the shadow application. waitFor
 * drives the main looper until a condition holds, loadedHost builds a host and waits for its first
 * frame, and descriptor registers a widget under a tag.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.telegram.tgnet.ServerStub;
import org.telegram.tgnet.TLRPC;

/** Binds the engine stand-in in-process and clears the widget statics a test run shares. */
final class WidgetTestSupport {

    static StubWidgetEngine bindEngine() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetEngineManager manager = WidgetEngineManager.INSTANCE;
        // The manager's context, connection and start flag are reset under its lock, so these
        // writes do not interleave with connection code holding that lock.
        synchronized (manager.lock) {
            manager.context = null;
            manager.connection = null;
            manager.pendingStart = false;
        }
        manager.sessions.clear();
        WidgetCacheManager.widgets.clear();
        WidgetCacheManager.sizeCaches.clear();
        WidgetCacheManager.localDataByKey.clear();
        WidgetCacheManager.pendingSaves.clear();
        WidgetCacheManager.pendingLoads.clear();
        WidgetCacheManager.activeLoads.clear();
        WidgetCacheManager.activeRequests.clear();
        WidgetCacheManager.paused = false;
        WidgetCacheManager.initialized = false;
        ServerStub.handler = null;
        WidgetEngineService.engine = null;
        Intent intent = new Intent(app, WidgetEngineService.class);
        // The service is created first and its binder is the engine returned; registering it with
        // the shadow application makes a later bindService for this intent hand back this very
        // engine.
        StubWidgetEngine engine = (StubWidgetEngine) Robolectric.buildService(WidgetEngineService.class).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, WidgetEngineService.class), engine);
        return engine;
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // The ten-second limit is wall-clock time, and the loop fails the test once it passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to finish work that the next
                // looper pass then delivers.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static WidgetHost loadedHost(String tag, int width) {
        WidgetHost host = new WidgetHost(RuntimeEnvironment.getApplication(), tag, "widget();");
        host.setContentWidth(width);
        host.load();
        // Waiting on both values means the session is open and the first frame has set a height.
        waitFor(() -> host.session.sessionId != 0 && host.contentHeight > 0);
        return host;
    }

    static WidgetDescriptor descriptor(String tag, long chatId, int msgId, long widgetId, boolean internal) {
        TLRPC.TL_messageMediaWidget media = new TLRPC.TL_messageMediaWidget();
        media.payload = new byte[] {0x78, (byte) 0x9c, 0x03, 0x00, 0x00, 0x00, 0x00, 0x01};
        media.can_query = true;
        media.widget_id = widgetId;
        WidgetDescriptor descriptor = new WidgetDescriptor(tag, 0, chatId, msgId, 0, media, internal);
        // Registered under its tag, the same string tests pass to hosts and use as embed urls.
        WidgetCacheManager.widgets.put(tag, descriptor);
        return descriptor;
    }
}
