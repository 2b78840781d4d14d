/*
 * Keeps each chat's forum topics in lists keyed by chat id, one controller per account, and
 * reorders a chat's list in place when asked.
 */
package org.telegram.messenger;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;

import collection.ParticipantList;

import org.telegram.tgnet.TLRPC;

/** The forum topics the account knows, per chat. */
public class TopicsController extends BaseController {
    public final LongSparseArray<ParticipantList<TLRPC.TL_forumTopic>> topicsMapByChatId = new LongSparseArray<>();
    public final LongSparseArray<ArrayList<TLRPC.TL_forumTopic>> topicsByChatId = new LongSparseArray<>();

    public TopicsController(int account) {
        super(account);
    }

    /** Orders a chat's topics newest first. */
    public void sortTopics(long chatId, boolean notify) {
        final ArrayList<TLRPC.TL_forumTopic> topics = topicsByChatId.get(chatId);
        if (topics != null) {
            // Sorts by descending id, so ids 3, 7, 5 become 7, 5, 3; Integer.compare avoids the
            // overflow that subtracting two ids could cause. A chat with no list is left
            // untouched.
            Collections.sort(topics, (a, b) -> Integer.compare(b.id, a.id));
        }
    }
}
