/*
 * Each test sends one request through ConnectionsManager to a RequestResultHandler or
 * SwitchRequestDelegate that was built with a kind number. The static ServerStub handler answers
 * with a chosen response or TL_error on a new thread. The test then reads the main looper's queue
 * to collect the callbacks the delegate posted, before any of them runs. Only after that does it
 * run them, so their side effects can be checked as well. Most assertions go through kinds(),
 * which turns the collected FollowUpTask objects into a string of class name and kind that can be
 * compared.
 */
package org.telegram.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.callbacks.FragmentTask;
import app.callbacks.ParamTask;
import app.callbacks.SwitchRequestDelegate;
import gifts.GiftTask;
import stars.StarGiftPanel;
import stats.StatsGraphLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.FollowUpTask;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.StickerDataStore;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.ServerStub;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stats;
import org.telegram.tgnet.tl.TL_update;

/** The request results that are inspected before their follow-up is posted to the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestResultHandlerTest {

    @After
    public void tearDown() {
        // ServerStub.handler is static, so it is cleared after each test; otherwise a stub
        // installed by one test would also answer the requests of the next.
        ServerStub.handler = null;
    }

    /** Sends a request that the server answers on its own thread; returns what that posted. */
    private static ArrayList<Object> answer(RequestDelegate delegate, TLObject response, TLRPC.TL_error error) throws Exception {
        // A one-element array lets the lambda record the thread it starts, because a captured
        // local variable must be effectively final.
        final Thread[] network = new Thread[1];
        // The reply runs on its own thread, so the delegate never runs on the test's main thread
        // and anything it sends to the UI has to go through the main looper.
        ServerStub.handler = (account, token, request, reply) -> (network[0] = new Thread(() -> reply.run(response, error))).start();
        // The request body is an empty TLObject, because the stub ignores it and replies only with
        // the response and error given here.
        ConnectionsManager.getInstance(0).sendRequest(new TLObject(), delegate);
        // The join relies on sendRequest calling the handler before it returns, so network[0] is
        // already set. Once the join returns, everything the delegate posted is sitting in the
        // main queue.
        network[0].join();
        final ArrayList<Object> posted = new ArrayList<>();
        // The private fields mMessages (the head of the queue) and Message.next are read by
        // reflection. This walks the pending messages in queue order without running them, so each
        // posted Runnable can be inspected as an object; messages without a callback add null.
        final Field head = MessageQueue.class.getDeclaredField("mMessages");
        final Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            posted.add(m.getCallback());
        }
        // The queued tasks run only after the list has been taken, including any delayed up to one
        // second, so their effects (stored rows, toasts, cached chats) exist before the asserts.
        // Tasks they post in turn are not in the returned list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return posted;
    }

    /**
     * Non-FollowUpTask entries and nulls are skipped. For example, a UsernameResultTask of kind 1
     * and an AuthTask of kind 5 give "UsernameResultTask1 AuthTask5", and a list with neither
     * gives "".
     */
    private static String kinds(ArrayList<Object> posted) {
        final StringBuilder out = new StringBuilder();
        for (Object task : posted) {
            if (task instanceof FollowUpTask) {
                out.append(task.getClass().getSimpleName()).append(((FollowUpTask) task).kind).append(' ');
            }
        }
        return out.toString().trim();
    }

    private static TLRPC.TL_error error(String text) {
        final TLRPC.TL_error error = new TLRPC.TL_error();
        error.text = text;
        return error;
    }

    /**
     * The chat goes into updates.chats so tests can check that the handler stores the response's
     * chats in the account. A null update leaves the updates list empty.
     */
    private static TLRPC.Updates updatesWithChat(long chatId, TLRPC.Update update) {
        final TLRPC.Updates updates = new TLRPC.TL_updates();
        final TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = chatId;
        updates.chats.add(chat);
        if (update != null) {
            updates.updates.add(update);
        }
        return updates;
    }

    /**
     * With kind 1, a User response is passed on as args[2] of the first task.
     * USERNAME_NOT_MODIFIED maps to kind 0 and USERNAME_INVALID to kind 1, while any other text,
     * such as a flood wait, falls through to ErrorResultTask 25.
     */
    @Test
    public void usernameUpdateMapsItsErrors() throws Exception {
        final TLRPC.User user = new TLRPC.User();
        assertSame(user, ((FollowUpTask) answer(new RequestResultHandler(null, null, null, 1), user, null).get(0)).args[2]);
        assertEquals("UsernameResultTask0", kinds(answer(new RequestResultHandler(null, null, null, 1), null, error("USERNAME_NOT_MODIFIED"))));
        assertEquals("UsernameResultTask1", kinds(answer(new RequestResultHandler(null, null, null, 1), null, error("USERNAME_INVALID"))));
        assertEquals("ErrorResultTask25", kinds(answer(new RequestResultHandler(null, null, null, 1), null, error("FLOOD_WAIT_3"))));
    }

    @Test
    public void ratedTranscriptionIsStoredAndShownAfterTheDelay() throws Exception {
        final TLRPC.Message message = new TLRPC.Message();
        message.id = 31;
        message.dialog_id = 77;
        final MessagesHost host = new MessagesHost(0, message);
        // The long[] holds the current elapsed time as its start time, and the response is an
        // empty Updates. Only a DelayedTask of kind 19 is expected to be posted.
        final ArrayList<Object> posted = answer(new RequestResultHandler(host, null, new long[]{SystemClock.elapsedRealtime()}, 4), new TLRPC.Updates(), null);
        assertEquals("DelayedTask19", kinds(posted));
        final MessagesStorage storage = MessagesStorage.getInstance(0);
        // A marker posted to the storage queue and awaited means the write queued before it has
        // been reached by the time the row is read.
        final CountDownLatch stored = new CountDownLatch(1);
        storage.storageQueue.postRunnable(stored::countDown);
        stored.await();
        // The message is looked up by mid 31 and uid 77, its id and dialog_id, and is then parsed
        // back from its stored bytes to check the rated flag.
        final SQLiteCursor cursor = storage.database.queryFinalized("SELECT data FROM messages WHERE mid = 31 AND uid = 77");
        assertTrue(cursor.next());
        final TLRPC.Message read = new TLRPC.Message();
        read.readParams(cursor.byteBufferValue(0), true);
        cursor.dispose();
        assertTrue(read.voiceTranscriptionRated);
    }

    @Test
    public void groupCallUpdatesPostTheInviteAndAreApplied() throws Exception {
        final TL_update.TL_updateGroupCall call = new TL_update.TL_updateGroupCall();
        // With kind 11, the TL_updateGroupCall found among the updates becomes args[3] of a
        // GroupCallInviteTask of kind 28. Chat 501 from the response is stored in account 1, which
        // the GroupCallHost was built with.
        final ArrayList<Object> posted = answer(new RequestResultHandler(new GroupCallHost(1), null, null, 11), updatesWithChat(501, call), null);
        assertEquals("GroupCallInviteTask28", kinds(posted));
        assertSame(call, ((FollowUpTask) posted.get(0)).args[3]);
        assertEquals(501, AccountInstance.getInstance(1).getChat(501).id);
        assertEquals("GroupCallErrorTask24", kinds(answer(new RequestResultHandler(new GroupCallHost(1), null, null, 11), null, error("GROUPCALL_FORBIDDEN"))));
    }

    @Test
    public void messageEditAppliesUpdatesOrReportsTheError() throws Exception {
        final MessagesHost host = new MessagesHost(2, new TLRPC.Message());
        // With kind 5, an Updates response posts ActionBarArrayTask 1 and puts chat 502 into
        // account 2. MESSAGE_NOT_MODIFIED posts the same task followed by UsernameUpdateTask 22.
        assertEquals("ActionBarArrayTask1", kinds(answer(new RequestResultHandler(host, null, null, 5), updatesWithChat(502, null), null)));
        assertEquals(502, AccountInstance.getInstance(2).getChat(502).id);
        assertEquals("ActionBarArrayTask1 UsernameUpdateTask22", kinds(answer(new RequestResultHandler(host, null, null, 5), null, error("MESSAGE_NOT_MODIFIED"))));
    }

    private static TLRPC.StickerSet set(String shortName, String title, boolean emojis) {
        final TLRPC.StickerSet set = new TLRPC.StickerSet();
        set.short_name = shortName;
        set.title = title;
        set.emojis = emojis;
        return set;
    }

    @Test
    public void stickerSearchKeepsTheCurrentQuerysMatches() throws Exception {
        // emojisOnly makes the handler keep only remote sets flagged emojis, so of the two found
        // sets "a" (true) and "b" (false), only "a" survives.
        final StickerSearchState state = new StickerSearchState(3, 0);
        state.emojisOnly = true;
        final StickerSearchHost host = new StickerSearchHost(state);
        host.query = "cat";
        final TLRPC.TL_messages_stickerSet local = new TLRPC.TL_messages_stickerSet();
        local.set = set("pets", "Cats", false);
        StickerDataStore.getInstance(3).getStickerSets(0).add(local);
        final TLRPC.TL_messages_stickerSet other = new TLRPC.TL_messages_stickerSet();
        other.set = set("dogs", "Dogs", false);
        StickerDataStore.getInstance(3).getStickerSets(0).add(other);
        final TLRPC.TL_messages_foundStickerSets found = new TLRPC.TL_messages_foundStickerSets();
        for (TLRPC.StickerSet remote : Arrays.asList(set("a", "A", true), set("b", "B", false))) {
            final TLRPC.StickerSetCovered covered = new TLRPC.StickerSetCovered();
            covered.set = remote;
            found.sets.add(covered);
        }
        // The handler was made for the query "dog" while the host's current query is "cat", so the
        // answer is dropped and nothing is posted.
        assertEquals("", kinds(answer(new RequestResultHandler(host, "dog", " Cat ", 14), found, null)));
        // With matching queries, args[1] holds the filtered remote sets (one, "a") and args[2] the
        // local sets. For the padded, capitalised text " Cat ", only the set titled "Cats" is kept
        // and "Dogs" is not.
        final FollowUpTask task = (FollowUpTask) answer(new RequestResultHandler(host, "cat", " Cat ", 14), found, null).get(0);
        assertEquals("a", ((ArrayList<TLRPC.messages_StickerSet>) task.args[1]).get(0).set.short_name);
        assertEquals(1, ((ArrayList<?>) task.args[1]).size());
        assertEquals(Arrays.asList(local), task.args[2]);
    }

    @Test
    public void statsGraphsAreParsedOrTheirErrorShown() throws Exception {
        final TL_stats.TL_statsGraph graph = new TL_stats.TL_statsGraph();
        graph.json = new TLRPC.TL_dataJSON();
        // The columns array carries an "x" column (1, 2) and one "y0" line column (5, 7). The
        // types, names and colors maps are keyed by column id, which is how y0 becomes the line
        // named "Views".
        graph.json.data = "{\"columns\":[[\"x\",1,2],[\"y0\",5,7]],\"types\":{\"x\":\"x\",\"y0\":\"line\"},\"names\":{\"y0\":\"Views\"},\"colors\":{\"y0\":\"#ff0000\"}}";
        // With kind 24 and a null host, the parsed StatsGraphLoader is passed as args[2] of the
        // first task.
        final StatsGraphLoader loaded = (StatsGraphLoader) ((FollowUpTask) answer(new RequestResultHandler(null, "s", null, 24), graph, null).get(0)).args[2];
        assertArrayEquals(new long[]{1, 2}, loaded.x);
        assertEquals("Views", loaded.lines.get(0).name);
        assertArrayEquals(new long[]{5, 7}, loaded.lines.get(0).y);
        final TL_stats.TL_statsGraphError failed = new TL_stats.TL_statsGraphError();
        failed.error = "graph expired";
        // A TL_statsGraphError with no host posts StatsGraphErrorTask 5 followed by AuthTask 5.
        // With kind 25 and a StatsGraphFragment host, it posts ListUpdateTask 15 instead, and the
        // error text ends up as the latest toast.
        assertEquals("StatsGraphErrorTask5 AuthTask5", kinds(answer(new RequestResultHandler(null, "s", null, 24), failed, null)));
        final StatsGraphFragment fragment = new StatsGraphFragment(RuntimeEnvironment.getApplication(), 2);
        assertEquals("ListUpdateTask15", kinds(answer(new RequestResultHandler(fragment, "s", null, 25), failed, null)));
        assertEquals("graph expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyValidatedPaymentInfoIsAccepted() throws Exception {
        // With kind 99, a TL_payments_validatedRequestedInfo response gives ValidatedInfoTask 17,
        // and an error such as an invalid name gives ErrorTask 2.
        assertEquals("ValidatedInfoTask17", kinds(answer(new RequestResultHandler(null, null, null, 99), new TLRPC.TL_payments_validatedRequestedInfo(), null)));
        assertEquals("ErrorTask2", kinds(answer(new RequestResultHandler(null, null, null, 99), null, error("REQ_INFO_NAME_INVALID"))));
    }

    @Test
    public void profileEditAppliesTheAccountUpdates() throws Exception {
        // With kind 16, ABOUT_TOO_LONG posts WebRunnable 5. An Updates response, given an
        // AccountInstance, posts ActionTask 25 and stores chat 503 in account 3.
        assertEquals("WebRunnable5", kinds(answer(new SwitchRequestDelegate(null, null, null, 16), null, error("ABOUT_TOO_LONG"))));
        assertEquals("ActionTask25", kinds(answer(new SwitchRequestDelegate(null, AccountInstance.getInstance(3), null, 16), updatesWithChat(503, null), null)));
        assertEquals(503, AccountInstance.getInstance(3).getChat(503).id);
    }

    @Test
    public void upgradeMessageSearchCachesUsersAndChats() throws Exception {
        final TLRPC.messages_Messages result = new TLRPC.messages_Messages();
        final TLRPC.User user = new TLRPC.User();
        user.id = 601;
        result.users.add(user);
        // Two messages, 5 and 9, are returned. The action's upgrade_msg_id picks which one is
        // reported.
        for (int id : new int[]{5, 9}) {
            final TLRPC.Message message = new TLRPC.Message();
            message.id = id;
            result.messages.add(message);
        }
        final TLRPC.TL_messageActionStarGift action = new TLRPC.TL_messageActionStarGift();
        action.upgrade_msg_id = 9;
        // With kind 20, the message whose id equals upgrade_msg_id (9) is wrapped as a ChatMessage
        // in args[2], and the response's users are cached in account 3. When the id is 4 and
        // matches no message, a FragmentTask is posted instead.
        final FollowUpTask found = (FollowUpTask) answer(new SwitchRequestDelegate(new StarGiftPanel(3), action, null, 20), result, null).get(0);
        assertEquals(9, ((ChatMessage) found.args[2]).getId());
        assertSame(user, AccountInstance.getInstance(3).getUser(601));
        action.upgrade_msg_id = 4;
        assertTrue(answer(new SwitchRequestDelegate(new StarGiftPanel(3), action, null, 20), result, null).get(0) instanceof FragmentTask);
    }

    @Test
    public void resellErrorGivesTheWaitingTime() throws Exception {
        // With kind 21, the number after the STARGIFT_RESELL_TOO_EARLY_ prefix is passed as a Long
        // of 3600 in args[2] of a ParamTask. Other errors, such as STARGIFT_INVALID, post a
        // GiftTask.
        final ArrayList<Object> posted = answer(new SwitchRequestDelegate(new StarGiftPanel(3), null, null, 21), null, error("STARGIFT_RESELL_TOO_EARLY_3600"));
        assertEquals(3600L, ((ParamTask) posted.get(0)).args[2]);
        assertTrue(answer(new SwitchRequestDelegate(new StarGiftPanel(3), null, null, 21), null, error("STARGIFT_INVALID")).get(0) instanceof GiftTask);
    }
}
