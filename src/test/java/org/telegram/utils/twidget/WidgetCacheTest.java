/*
 * WidgetCacheManager keeps widget descriptors, hosts, load and save queues, size caches and
 * polling timers in static maps. setUp binds a stub engine whose sessions record the events they
 * receive. The tests build descriptors through WidgetTestSupport and go through registration,
 * loading with a limit on concurrent loads, size estimates, local data stored through
 * MessagesStorage, public-data polling, and bot queries whose first answer wins over a timeout.
 * Replies come from ServerStub and timers are advanced by idling the main looper.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.utils.twidget.WidgetTestSupport.descriptor;
import static org.telegram.utils.twidget.WidgetTestSupport.loadedHost;
import static org.telegram.utils.twidget.WidgetTestSupport.waitFor;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesStorage;
import org.telegram.tgnet.ServerStub;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;

@RunWith(RobolectricTestRunner.class)
public class WidgetCacheTest {
    private StubWidgetEngine engine;

    /**
     * This runs before each test, so each one starts with a freshly bound stub engine.
     */
    @Before
    public void setUp() {
        engine = WidgetTestSupport.bindEngine();
    }

    @Test
    public void previewRegistrationAndMessage() throws Exception {
        TLRPC.TL_botInlineMessageWidget message = new TLRPC.TL_botInlineMessageWidget();
        // The payload is stored gzip-compressed, and the host's baseUrl is expected to hold the
        // decompressed script text.
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write("preview();".getBytes());
        }
        message.payload = gzip.toByteArray();
        TLRPC.BotInlineResult result = new TLRPC.BotInlineResult();
        result.send_message = message;
        result.query_id = 9;
        result.id = "r1";
        // The key joins the account, query id, result id and the array hash of the compressed
        // payload, so a different payload gives a different key.
        String key = WidgetCacheManager.registerPreviewWidget(1, result);
        assertEquals("tg-widget:preview/1/9/r1/" + java.util.Arrays.hashCode(message.payload), key);
        assertTrue(WidgetCacheManager.widgets.get(key).isInternal);
        WidgetHost host = WidgetCacheManager.getOrCreateWidget(key);
        assertEquals("preview();", host.baseUrl);
        assertTrue(new JSONObject(host.contextJson).getBoolean("preview"));
        // A second lookup returns the same host, so hosts are cached by key rather than rebuilt.
        assertSame(host, WidgetCacheManager.getOrCreateWidget(key));
        TL_iv.pageBlockEmbed block = (TL_iv.pageBlockEmbed) WidgetCacheManager.createPreviewMessage(key).blocks.get(0);
        assertEquals(key, block.url);
    }

    @Test
    public void emptyPayloadGivesNoWidget() {
        descriptor("tg-widget:e", 5, 1, 0, false);
        assertEquals("", WidgetCacheManager.getOrCreateWidget("tg-widget:e").baseUrl);
        TLRPC.TL_messageMediaWidget media = new TLRPC.TL_messageMediaWidget();
        media.payload = new byte[0];
        // An empty payload gives no host at all (null), while the helper-made descriptor above
        // still gets a host with an empty baseUrl.
        WidgetCacheManager.widgets.put("tg-widget:empty", new WidgetDescriptor("tg-widget:empty", 0, 5, 2, 0, media, false));
        assertNull(WidgetCacheManager.getOrCreateWidget("tg-widget:empty"));
    }

    @Test
    public void descriptorReadsChatKindAndQueryFlags() {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = 40;
        chat.broadcast = true;
        ArrayList<TLRPC.Chat> chats = new ArrayList<>();
        chats.add(chat);
        // Chat 40 is stored as a broadcast chat, so the descriptor for dialog -40 is classed as a
        // channel.
        AccountInstance.getInstance(0).putChats(chats, false);
        WidgetDescriptor channel = descriptor("tg-widget:ch", -40, 3, 0, false);
        assertEquals("channel", channel.chatKind);
        assertTrue(channel.canQuery);
        // The cache key joins the account (0), the dialog id and the message id with slashes. A
        // private descriptor with message id 0 cannot be queried.
        assertEquals("0/-40/3", channel.cacheKey());
        WidgetDescriptor noMessage = descriptor("tg-widget:nm", 5, 0, 0, false);
        assertEquals("private", noMessage.chatKind);
        assertFalse(noMessage.canQuery);
    }

    @Test
    public void loadQueueRunsThreeAndTrimsAndPauses() {
        // The anchor has pendingIndex 1 and stays outside the load queue.
        descriptor("tg-widget:anchor", 5, 10, 0, false).pendingIndex = 1;
        for (int i = 0; i < 5; i++) {
            WidgetDescriptor d = descriptor("tg-widget:q" + i, 5, 11 + i, 0, false);
            WidgetCacheManager.getOrCreateWidget(d.widgetKey);
            d.hasChanged = true;
            d.lastWidth = 300;
            WidgetCacheManager.pendingLoads.add(d);
        }
        // Only three of the five queued widgets start loading at once, so q0 is loading while q4
        // is still waiting.
        WidgetCacheManager.processLoadQueue();
        assertEquals(3, WidgetCacheManager.activeLoads.size());
        assertTrue(WidgetCacheManager.widgets.get("tg-widget:q0").mediaRef.loading);
        assertFalse(WidgetCacheManager.widgets.get("tg-widget:q4").mediaRef.loading);
        waitFor(() -> WidgetCacheManager.activeLoads.isEmpty() && WidgetCacheManager.pendingLoads.isEmpty());
        int live = 0;
        for (int i = 0; i < 5; i++) {
            if (WidgetCacheManager.widgets.get("tg-widget:q" + i).mediaRef.session != null) live++;
        }
        // After the queue drains, four of the five widgets keep a live session, so one loaded
        // session has been dropped again.
        assertEquals(4, live);

        WidgetDescriptor attached = WidgetCacheManager.widgets.get("tg-widget:q4");
        // Attaching sets pendingIndex to 1 and detaching sets it back to 0. setPaused is applied
        // to the attached widget's host.
        WidgetCacheManager.onWidgetAttached(attached.mediaRef);
        assertEquals(1, attached.pendingIndex);
        WidgetCacheManager.setPaused(true);
        assertTrue(attached.mediaRef.paused);
        WidgetCacheManager.onWidgetDetached(attached.mediaRef);
        assertEquals(0, attached.pendingIndex);
        WidgetCacheManager.setPaused(false);
        assertFalse(attached.mediaRef.paused);
    }

    @Test
    public void heightEstimateAndCacheState() {
        WidgetDescriptor d = descriptor("tg-widget:h", 5, 1, 0, false);
        // With no recorded sizes, the state is "placeholder" and the estimate is 160 dp.
        assertEquals("placeholder", WidgetCacheManager.describeCacheState("tg-widget:h", null, 300));
        assertEquals(AndroidUtilities.dp(160), WidgetCacheManager.resolveWidth("tg-widget:h", null, 300));
        RecentSizes sizes = WidgetCacheManager.getOrCreateSizeCache(d.cacheKey());
        // Each recordEntry returns true when it is stored; entries are a width and a height.
        assertTrue(sizes.recordEntry(200, 90, false));
        assertTrue(sizes.recordEntry(320, 700, false));
        // For width 300, the nearest recorded width is 320. Its entry is used and the estimate
        // becomes 600 dp, not the recorded 700; an exact width of 200 reports "cache".
        assertEquals("cache of width 320", WidgetCacheManager.describeCacheState("tg-widget:h", null, 300));
        assertEquals(AndroidUtilities.dp(600), WidgetCacheManager.resolveWidth("tg-widget:h", null, 300));
        assertEquals("cache", WidgetCacheManager.describeCacheState("tg-widget:h", null, 200));
    }

    @Test
    public void localDataIsSavedAndRestored() throws Exception {
        WidgetDescriptor d = descriptor("tg-widget:l", 5, 21, 0, false);
        WidgetHost host = WidgetCacheManager.getOrCreateWidget("tg-widget:l");
        host.storeLocalData("local", new JSONObject("{\"k\":1}"));
        // The save is keyed by the descriptor's cache key and is written out once the main looper
        // has advanced a second.
        assertTrue(WidgetCacheManager.pendingSaves.containsKey(d.cacheKey()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(WidgetCacheManager.pendingSaves.isEmpty());
        // The save was queued on the storage queue; the read below runs after it.
        MessagesStorage storage = MessagesStorage.getInstance(0);
        // Both in-memory copies are cleared, so the JSON that comes back can only have come from
        // storage.
        WidgetCacheManager.localDataByKey.clear();
        host.localDataJson = null;
        storage.storageQueue.postRunnable(new WidgetStateRunnable(storage, d));
        waitFor(() -> host.localDataJson != null);
        assertEquals("{\"local\":{\"k\":1}}", host.localDataJson);
    }

    @Test
    public void publicDataPollingSavesChangesAndStopsWhenReplaced() {
        // The stub answers every request at once with a period of 2, hash 9 and the given data.
        TLRPC.TL_messages_widgetPublicData answer = new TLRPC.TL_messages_widgetPublicData();
        answer.period = 2;
        answer.hash = 9;
        answer.data = "{\"p\":1}";
        ArrayList<TLObject> requests = new ArrayList<>();
        ServerStub.handler = (account, token, request, reply) -> {
            requests.add(request);
            reply.run(answer, null);
        };
        WidgetDescriptor d = descriptor("tg-widget:p", 5, 31, 77, false);
        WidgetHost host = WidgetCacheManager.getOrCreateWidget("tg-widget:p");
        host.session = new WidgetSandboxSession(host.appContext, "", "{}", 1, null, null);
        host.attached = true;
        d.pendingIndex = 1;
        // syncRequests starts a poller for the attached widget, stored under "0/77", the account
        // and the widget id.
        WidgetCacheManager.syncRequests();
        WidgetTimer timer = WidgetCacheManager.activeRequests.get("0/77");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, requests.size());
        assertEquals(77, ((TLRPC.TL_messages_getWidgetPublicData) requests.get(0)).widget_id);
        // Over the first 30 s only one request goes out. The timer then uses a 5-second interval
        // even though the answer's period is 2, and the returned data and hash are copied into the
        // descriptor.
        assertEquals(5, timer.intervalSeconds);
        assertEquals("{\"p\":1}", d.publicDataJson);
        assertEquals(9, d.publicDataHash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, requests.size());

        // A reply for a poller that was replaced meanwhile ends that poller's loop.
        WidgetCacheManager.activeRequests.put("0/77", new WidgetTimer(0, 77));
        // The replaced poller still sends one more request; its reply then ends its loop, so 60
        // more seconds bring no further requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, requests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, requests.size());
    }

    @Test
    public void botQueryFirstAnswerWinsAndTimeoutIsCancelled() {
        ArrayList<Object[]> pending = new ArrayList<>();
        // Requests are held without an answer, so the test decides when, or whether, each reply is
        // delivered.
        ServerStub.handler = (account, token, request, reply) -> pending.add(new Object[] {request, reply});
        WidgetDescriptor d = descriptor("tg-widget:b", 5, 41, 0, false);
        WidgetHost host = loadedHost("tg-widget:b", 300);
        d.mediaRef = host;
        StubWidgetEngine.Session s = engine.sessions.values().iterator().next();
        // Event 42 is sent as a bot query request for message 41. Delivering its answer gives the
        // session status 0, and the later 30-second timeout does not overwrite it.
        WidgetCacheManager.queryWidgetAnswer(d, host, 42, new TLRPC.TL_widgetQueryTypeData(), "q".getBytes());
        TLRPC.TL_messages_getBotWidgetQueryAnswer request = (TLRPC.TL_messages_getBotWidgetQueryAnswer) pending.get(0)[0];
        assertEquals(41, request.msg_id);
        TLRPC.TL_messages_botWidgetQueryAnswer answer = new TLRPC.TL_messages_botWidgetQueryAnswer();
        answer.result = "{\"r\":1}";
        ((org.telegram.tgnet.RequestDelegate) pending.get(0)[1]).run(answer, null);
        waitFor(() -> s.lastEventId == 42);
        assertEquals(0, s.lastEventStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(0, s.lastEventStatus);

        // Event 43 is never answered, so after 31 s the timeout reports it with status 1.
        WidgetCacheManager.queryWidgetAnswer(d, host, 43, new TLRPC.TL_widgetQueryTypeData(), "q".getBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(43, s.lastEventId);
        assertEquals(1, s.lastEventStatus);
    }
}
