/*
 * Tests the widget engine path end to end: a WidgetHost loads a script, WidgetEngineManager binds
 * the engine service and opens a session, and the engine's frames and signals return to the host
 * on the main thread. Each test starts from bindEngine, which resets the shared statics and
 * installs a fresh StubWidgetEngine. Calls from the engine are made directly through the session's
 * WidgetEngineCallbackStub. Results are read only after the main looper has been run, either by
 * waitFor or by idling the shadow looper.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.utils.twidget.WidgetTestSupport.descriptor;
import static org.telegram.utils.twidget.WidgetTestSupport.loadedHost;
import static org.telegram.utils.twidget.WidgetTestSupport.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.LaunchActivity;

import b8.EffectParams;

@RunWith(RobolectricTestRunner.class)
public class WidgetEngineTest {
    private StubWidgetEngine engine;

    @Before
    public void setUp() {
        engine = WidgetTestSupport.bindEngine();
    }

    /**
     * Follows the chain from a host to the engine's own record of it: the host's session id leads
     * to the callback stub in the manager, and the stub's requestId is the key of the session in
     * StubWidgetEngine.
     */
    private StubWidgetEngine.Session engineSession(WidgetHost host) {
        return engine.sessions.get(((WidgetEngineCallbackStub) WidgetEngineManager.INSTANCE.sessions.get(host.session.sessionId)).requestId);
    }

    @Test
    public void loadStartsSessionAndDeliversIdOnMainThread() throws Exception {
        WidgetHost host = new WidgetHost(RuntimeEnvironment.getApplication(), "tg-widget:a", "widget();");
        host.setContentWidth(300);
        host.load();
        // A mistake that does no harm: data set before the session id arrives is only kept.
        host.setData("{\"early\":1}");
        // The session id arrives asynchronously, so the engine-side session can only be looked up
        // after this wait.
        waitFor(() -> host.session.sessionId != 0);
        StubWidgetEngine.Session s = engineSession(host);
        assertEquals("widget();", s.source);
        assertEquals("{\"colorScheme\":\"light\"}", s.theme);
        assertEquals(300f, s.widthDp, 0.01f);
        // With no data set before the start, the config carries an empty data object, and the
        // default theme is the light scheme.
        assertEquals("{}", new JSONObject(s.config).getJSONObject("data").toString());
        assertNull(s.data);
        assertEquals("{\"early\":1}", host.dataJson);
    }

    @Test
    public void visibilitySetWhileTheSessionIsCreatedReachesTheEngine() {
        WidgetHost host = new WidgetHost(RuntimeEnvironment.getApplication(), "tg-widget:v", "widget();");
        host.load();
        // Waiting only until the engine has a session, and not for the id, puts setVisible in the
        // window before the host knows its session id.
        waitFor(() -> !engine.sessions.isEmpty());
        host.setVisible(true);
        waitFor(() -> host.session.sessionId != 0);
        assertTrue(engineSession(host).visible);
    }

    @Test
    public void frameSizesHostAndRecordsSize() {
        WidgetDescriptor descriptor = descriptor("tg-widget:f", 5, 7, 0, false);
        WidgetHost host = new WidgetHost(RuntimeEnvironment.getApplication(), "tg-widget:f", "widget();");
        // The size is read back below from the cache under descriptor.cacheKey(), so the host is
        // first tied to the descriptor and the cache's lock.
        host.owner = WidgetCacheManager.lock;
        descriptor.mediaRef = host;
        host.setContentWidth(300);
        host.load();
        waitFor(() -> host.contentHeight > 0);
        assertEquals(120, host.contentHeight);
        assertEquals(300, host.frameWidth);
        assertTrue(host.opaque);
        int[] size = WidgetCacheManager.sizeCaches.get(descriptor.cacheKey()).entries.get(0);
        assertEquals(300, size[0]);
        assertEquals(120, size[1]);
        // The third slot is 1 while host.opaque is true; RecentSizes stores a true flag as 1 (see
        // WidgetPartsTest).
        assertEquals(1, size[2]);
    }

    @Test
    public void hostStateReachesEngine() {
        WidgetHost host = loadedHost("tg-widget:s", 300);
        StubWidgetEngine.Session s = engineSession(host);
        host.setData("{\"x\":2}");
        host.setColorScheme("{\"colorScheme\":\"dark\"}");
        host.setInsets(24, 12.5f, true);
        host.setVisible(true);
        host.sendGesture(0, 1, 2, 0, true, false, 1, 0);
        host.dispatchScroll(0, 30, 0, 0);
        host.replyToEvent(0, "ok", 5);
        assertEquals("{\"x\":2}", s.data);
        assertEquals("{\"colorScheme\":\"dark\"}", s.theme);
        // Insets are sent with two decimals: the 24 and 12.5 passed above come out as bottom 24.00
        // and cornerRight 12.50, and the other sides stay 0.
        assertEquals("{\"top\":0,\"right\":0,\"bottom\":24.00,\"left\":0,\"cornerLeft\":0,\"cornerRight\":12.50}", s.safeArea);
        assertTrue(s.visible);
        assertEquals(1, s.taps);
        assertEquals(30f, s.scrolledY, 0.01f);
        assertEquals(5, s.lastEventId);
        host.setContentWidth(200);
        // A width change after load makes a new frame at the new width, and frameWidth updates
        // only when that frame arrives.
        waitFor(() -> host.frameWidth == 200);
    }

    @Test
    public void oneBindingIsSharedDroppedWhenIdleAndLostOnDeath() {
        WidgetEngineManager manager = WidgetEngineManager.INSTANCE;
        WidgetHost first = loadedHost("tg-widget:1", 100);
        WidgetHost second = loadedHost("tg-widget:2", 100);
        EngineConnection connection = manager.connection;
        // Both hosts use the single connection, and each one holds one reference.
        assertEquals(2, connection.refCount);
        first.close();
        second.close();
        waitFor(() -> connection.refCount == 0);
        // Reaching zero references does not unbind right away; the connection is dropped only
        // after the main looper advances by the 31 seconds given here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(manager.connection);

        WidgetHost third = loadedHost("tg-widget:3", 100);
        EngineConnection current = manager.connection;
        // A loss reported for an older connection id is ignored, so the third host keeps its
        // session.
        manager.onEngineLost(current, current.connectionId - 1);
        assertNotNull(third.session);
        engine.die();
        shadowOf(Looper.getMainLooper()).idle();
        // When the engine dies, the manager clears every session, the connection and its session
        // map.
        assertNull(third.session);
        assertNull(manager.connection);
        assertTrue(manager.sessions.isEmpty());
    }

    @Test
    public void closeKeepsLastFrame() {
        WidgetHost host = loadedHost("tg-widget:c", 300);
        WidgetSpec frame = host.currentFrame();
        host.close();
        assertNull(host.session);
        // close drops the session but keeps the same frame object, so the host can still draw its
        // last state.
        assertSame(frame, host.cachedState);
        assertSame(frame, host.currentFrame());
    }

    @Test
    public void widgetActionsCopyOpenLinksAndRecordErrors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WidgetHost host = loadedHost("tg-widget:x", 300);
        host.owner = WidgetCacheManager.lock;
        WidgetSandboxSession session = host.session;
        // The engine's signals come in through the session's callback stub.
        WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) WidgetEngineManager.INSTANCE.sessions.get(session.sessionId);
        // Signals carry UTF-8 JSON whose kind field picks the action; the first argument is 0 for
        // each signal sent here.
        stub.signal(0, "{\"kind\":\"copy\",\"text\":\"copied text\"}".getBytes());
        // Actions run on the main thread, so the clipboard holds the text only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        // A link opens only with an activity showing a chat fragment, and only after the
        // confirmation dialog's positive button is clicked.
        activity.presentFragment(new ChatActivityHost());
        stub.signal(0, "{\"kind\":\"openLink\",\"url\":\"https://example.org/a\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/a", opened.getDataString());

        stub.signal(0, "{\"kind\":\"error\",\"message\":\"bad frame\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // An error signal is stored on the session as the string form of an IllegalStateException
        // carrying the message.
        assertEquals("java.lang.IllegalStateException: bad frame", session.lastStateJson);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renderEffectsAndBlendModes() {
        EffectParams none = new EffectParams(new int[] {0}, new float[] {0.2f}, new int[1], new float[1], new float[1]);
        // A chain with only one entry of type 0 produces no effect, while the three-entry chain
        // below does.
        assertNull(WidgetRenderEffects.createEffect(none, 1, Shader.TileMode.CLAMP));
        EffectParams chain = new EffectParams(new int[] {0, 1, 9}, new float[] {4, 0.5f, 8}, new int[] {0, 0, 0xff000000}, new float[] {0, 0, 2}, new float[] {0, 0, 2});
        assertNotNull(WidgetRenderEffects.createEffect(chain, 2, Shader.TileMode.CLAMP));
        // A blend code in the engine's display list reaches the frame's paint: red multiplied
        // over green gives black.
        WidgetHost host = loadedHost("tg-widget:m", 300);
        WidgetEngineCallbackStub stub = (WidgetEngineCallbackStub) WidgetEngineManager.INSTANCE.sessions.get(host.session.sessionId);
        // The record arguments here give a 4 by 4 frame, and frameWidth changes to 4 only once the
        // host has applied the frame.
        stub.record("[[\"rect\",0,0,4,4,-16711936],[\"rect\",0,0,4,4,-65536,11]]".getBytes(), null, 1.0, 4, 4, 1f, 4, 0, 0);
        waitFor(() -> host.frameWidth == 4);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The frame's root picture is drawn into a fresh bitmap, so the pixel comes from the
        // display list alone.
        new Canvas(bitmap).drawPicture(host.currentFrame().root.picture);
        assertEquals(0xff000000, bitmap.getPixel(1, 1));
    }
}
