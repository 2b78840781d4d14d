/*
 * Robolectric tests of TaskDispatcher, whose integer code picks which storage or cache task run()
 * performs against account 0. exec and query run raw SQL on the same MessagesStorage database, to
 * seed rows before a task and read them back afterwards. observe records each NotificationCenter
 * event on account 0 as its id followed by its arguments. Tests that post to the main thread idle
 * the main looper before comparing the recorded events. Controllers are built directly and have
 * their caches filled by hand, so each test checks only the rows, cache entries or events that one
 * task changes.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import collection.ParticipantList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private final MessagesStorage storage = MessagesStorage.getInstance(0);
    private final ArrayList<String> events = new ArrayList<>();

    private void exec(String sql) throws Exception {
        // Runs one statement to completion and then disposes it, so no prepared statement is left
        // open.
        storage.database.executeFast(sql).stepThis().dispose();
    }

    private String query(String sql) throws Exception {
        final SQLiteCursor cursor = storage.database.queryFinalized(sql);
        // Reads only the first column of the first row, and returns null when the query yields no
        // row.
        final String value = cursor.next() ? cursor.stringValue(0) : null;
        cursor.dispose();
        return value;
    }

    private void observe(int id) {
        // An event is recorded as its id followed by deepToString of its arguments, for example
        // "113[-40, 2]".
        NotificationCenter.getInstance(0).addObserver((i, account, args) -> events.add(i + Arrays.deepToString(args)), id);
    }

    private static TopicKey topic(long dialogId, long topicId) {
        final TopicKey key = new TopicKey();
        key.dialogId = dialogId;
        key.topicId = topicId;
        return key;
    }

    private static TLRPC.TL_chatThemeUniqueGift theme(String slug) {
        final TLRPC.TL_chatThemeUniqueGift theme = new TLRPC.TL_chatThemeUniqueGift();
        theme.gift = new TL_stars.TL_starGiftUnique();
        theme.gift.slug = slug;
        return theme;
    }

    @Test
    public void giftThemesAreStoredBySlugAndLoadedBack() throws Exception {
        // Code 2 stores themes keyed by slug, so the duplicate "a" leaves one row. The
        // hand-written 'junk' row is absent from what code 3 loads back, which leaves a and b.
        new TaskDispatcher(2, storage, new ArrayList<>(Arrays.asList(theme("a"), theme("b"), theme("a")))).run();
        exec("REPLACE INTO gift_themes VALUES('junk', x'01020304')");
        final ArrayList<String> slugs = new ArrayList<>();
        new TaskDispatcher(3, storage, (GiftThemesCallback) themes -> {
            for (Object theme : themes) {
                slugs.add(((TLRPC.TL_chatThemeUniqueGift) theme).gift.slug);
            }
        }).run();
        // Sorting makes the assertion independent of the order in which code 3 returns rows.
        slugs.sort(null);
        assertEquals(Arrays.asList("a", "b"), slugs);
    }

    @Test
    public void storyPushRowsAreRewrittenForTheDialog() throws Exception {
        // Seeds an old push row for uid 7 with sid 1. After code 4 runs, only the entry from
        // dateByIds remains: sid 2, date 1000, an empty local name, flags 1 with hidden set, and
        // expire date 2000. The notification's localName is set to an empty string.
        exec("REPLACE INTO story_pushes VALUES(7, 1, 1, 'old', 0, 1)");
        final StoryNotification notification = new StoryNotification();
        notification.dialogId = 7;
        notification.hidden = true;
        notification.dateByIds.put(2, new Pair<>(1000L, 2000L));
        new TaskDispatcher(4, storage, notification).run();
        assertEquals("2:1000::1:2000", query("SELECT group_concat(sid || ':' || date || ':' || localName || ':' || flags || ':' || expire_date) FROM story_pushes WHERE uid = 7"));
        assertEquals("", notification.localName);
    }

    @Test
    public void topicReadMarkerOnlyRises() throws Exception {
        exec("REPLACE INTO topics(did, topic_id, read_outbox) VALUES(-5, 3, 100)");
        final HashMap<TopicKey, Integer> marks = new HashMap<>();
        marks.put(topic(-5, 3), 90);
        new TaskDispatcher(5, storage, marks).run();
        assertEquals("100", query("SELECT read_outbox FROM topics WHERE did = -5 AND topic_id = 3"));
        marks.put(topic(-5, 3), 120);
        new TaskDispatcher(5, storage, marks).run();
        assertEquals("120", query("SELECT read_outbox FROM topics WHERE did = -5 AND topic_id = 3"));
    }

    @Test
    public void savedDialogsOutsideForumsAreCleared() throws Exception {
        // Of the two seeded dialogs, the one whose second value is 0 is deleted and the one with 9
        // is kept, and the controller reports that it cleared.
        exec("REPLACE INTO saved_dialogs VALUES(1, 0)");
        exec("REPLACE INTO saved_dialogs VALUES(2, 9)");
        final SavedDialogsController controller = new SavedDialogsController();
        new TaskDispatcher(controller, storage).run();
        assertEquals("2", query("SELECT group_concat(did) FROM saved_dialogs"));
        assertTrue(controller.cleared);
    }

    @Test
    public void removedTopicsLeaveTheCaches() {
        final TopicsController controller = new TopicsController(0);
        final ArrayList<TLRPC.TL_forumTopic> topics = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            final TLRPC.TL_forumTopic topic = new TLRPC.TL_forumTopic();
            topic.id = id;
            topics.add(topic);
        }
        controller.topicsByChatId.put(40, topics);
        controller.topicsMapByChatId.put(40, new ParticipantList<>());
        controller.topicsMapByChatId.get(40).put(2, topics.get(1));
        observe(113);
        new TaskDispatcher(21, controller, new ArrayList<>(Arrays.asList(topic(-40, 2)))).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, topics.size());
        assertEquals(3, topics.get(0).id);
        assertEquals(0, controller.topicsMapByChatId.get(40).size());
        assertEquals(Arrays.asList("113[-40, 2]"), events);
    }

    @Test
    public void cachedMessagesAreReplacedInPlace() {
        final MessageCacheController cache = new MessageCacheController();
        final ChatMessage cached = message(10, 5);
        final ChatMessage fresh = message(10, 5);
        cache.messages.add(cached);
        cache.allMessages.add(cached);
        cache.messagesByDialog.put(-5, new SparseArray<>());
        cache.messagesByDialog.get(-5).put(10, cached);
        final ParticipantList<ArrayList<ChatMessage>> updated = new ParticipantList<>();
        updated.put(1, CollectionUtils.listOf(fresh));
        new TaskDispatcher(13, cache, updated).run();
        assertSame(fresh, cache.messages.get(0));
        assertSame(fresh, cache.allMessages.get(0));
        assertSame(fresh, cache.messagesByDialog.get(-5).get(10));
        assertEquals(1, cache.changeCount);
    }

    private static ChatMessage message(int id, long channelId) {
        // Builds a channel message with just an id and a channel peer, on account 0.
        final TLRPC.Message message = new TLRPC.Message();
        message.id = id;
        message.peer_id = new TLRPC.Peer();
        message.peer_id.channel_id = channelId;
        return new ChatMessage(0, message, false, false);
    }

    @Test
    public void sendStateChangesAreAnnounced() {
        final ChatMessage failed = message(11, 6);
        final ChatMessage waiting = message(12, 6);
        waiting.messageOwner.send_state = 3;
        SendMessagesHelper.getInstance(0).sendingMessages.add(11);
        observe(23);
        observe(49);
        new TaskDispatcher(16, new MessageSendErrorHandler(0), failed.messageOwner).run();
        new TaskDispatcher(17, new OutgoingMessagesController(0), waiting).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failed.messageOwner.send_state);
        assertEquals(0, waiting.messageOwner.send_state);
        assertFalse(SendMessagesHelper.getInstance(0).sendingMessages.contains(11));
        assertEquals(Arrays.asList("23[11]", "49[-6, [" + waiting + "]]"), events);
    }
}
