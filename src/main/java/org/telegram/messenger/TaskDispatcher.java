/*
 * Runs one of many small deferred jobs, chosen by an integer type code, against a target object
 * and a payload that each branch casts to the types it expects. Several branches do database work
 * on a MessagesStorage: storing and loading gift themes, rewriting story push rows, raising topic
 * read markers and clearing saved dialogs. Other branches update in-memory caches, post
 * NotificationCenter events or call back listeners. Branches that load results hand them to the UI
 * thread by posting another TaskDispatcher or a separate task, so a load and its delivery are two
 * instances of this class. The type code and the objects must match, since a mismatched pair fails
 * with ClassCastException inside run.
 */
package org.telegram.messenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import collection.ParticipantList;

import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLiteException;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.SetResultConsumer;

public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch in run; any value other than 0 to 21 falls to the default branch, which
     * treats target and payload as an AccountInstance and a TL_defaultHistoryTTL.
     */
    public final int type;

    /**
     * Receiver of the work for the chosen type, such as a storage, controller or callback, cast in
     * each branch.
     */
    public final Object target;
    /**
     * Argument for the chosen type; some branches accept null (17, the file in 11, default), while
     * others dereference it directly.
     */
    public final Object payload;

    /**
     * Generic constructor; the caller must pair the type code with objects of the classes its
     * branch casts to, since nothing is checked until run.
     */
    public TaskDispatcher(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Shared across branches: the cursor is used only by case 3 and the statement only by
        // cases 2 and 4.
        SQLiteCursor cursor;
        SQLitePreparedStatement statement = null;
        switch (this.type) {
            case 0:
                MessagesStorage storage = (MessagesStorage) this.target;
                storage.getMessagesController().processUpdates((TLRPC.TL_updates) this.payload, false);
                break;
            case 1:
                IntValueCallback valueCallback = (IntValueCallback) this.target;
                valueCallback.onValue(((int[]) this.payload)[0]);
                break;
            case 2:
                MessagesStorage storage2 = (MessagesStorage) this.target;
                List<TLRPC.ChatTheme> list = (List<TLRPC.ChatTheme>) this.payload;
                statement = null;
                try {
                    // REPLACE keyed on the gift slug means storing a theme whose slug already
                    // exists overwrites the older row instead of adding a duplicate.
                    statement = storage2.database.executeFast("REPLACE INTO gift_themes VALUES(?, ?)");
                    for (TLRPC.ChatTheme chatTheme : list) {
                        // Other ChatTheme kinds in the list are skipped without being stored.
                        if (chatTheme instanceof TLRPC.TL_chatThemeUniqueGift) {
                            TLRPC.TL_chatThemeUniqueGift giftTheme = (TLRPC.TL_chatThemeUniqueGift) chatTheme;
                            // requery resets the single prepared statement so it can be rebound
                            // for each theme.
                            statement.requery();
                            statement.bindString(1, giftTheme.gift.slug);
                            NativeByteBuffer nativeByteBuffer = new NativeByteBuffer(giftTheme.getObjectSize());
                            giftTheme.serializeToStream(nativeByteBuffer);
                            // The theme is serialized into a native buffer sized by getObjectSize
                            // and bound as the blob column; the buffer is handed back with reuse
                            // once bound.
                            statement.bindByteBuffer(2, nativeByteBuffer);
                            nativeByteBuffer.reuse();
                            statement.step();
                        }
                    }
                } catch (SQLiteException e) {
                    storage2.checkSQLException(e);
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    if (statement != null) {
                        statement.dispose();
                    }
                }
                break;
            case 3:
                MessagesStorage storage3 = (MessagesStorage) this.target;
                GiftThemesCallback themesCallback = (GiftThemesCallback) this.payload;
                cursor = null;
                try {
                    try {
                        ArrayList arrayList = new ArrayList();
                        cursor = storage3.database.queryFinalized("SELECT data FROM gift_themes");
                        while (cursor.next()) {
                            NativeByteBuffer data = cursor.byteBufferValue(0);
                            if (data != null) {
                                // Rows are expected to hold data written by case 2; the first
                                // 32-bit value is read and passed as the type id so TLdeserialize
                                // can pick the class, and only unique-gift themes are kept.
                                TLRPC.ChatTheme theme = TLRPC.ChatTheme.TLdeserialize(data, data.readInt32(false), false);
                                data.reuse();
                                if (theme instanceof TLRPC.TL_chatThemeUniqueGift) {
                                    arrayList.add((TLRPC.TL_chatThemeUniqueGift) theme);
                                }
                            }
                        }
                        cursor.dispose();
                        // already released, must not be disposed again on a later failure
                        cursor = null;
                        // Success path: the list, possibly empty, is delivered on the UI thread
                        // through a type 7 dispatcher, and the break skips the fallback below.
                        AndroidUtilities.runOnUIThread(new TaskDispatcher(7, themesCallback, arrayList));
                        break;
                    } catch (SQLiteException e) {
                        storage3.checkSQLException(e);
                        if (cursor != null) {
                            cursor.dispose();
                        }
                    } catch (Exception e) {
                        FileLog.e(e);
                        if (cursor != null) {
                            cursor.dispose();
                        }
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.dispose();
                    }
                    throw th;
                }
                // Reached only after an exception was caught above; instead of a list, a
                // CallbackTask built from the callback and code 27 is posted to the UI thread.
                AndroidUtilities.runOnUIThread(new CallbackTask(themesCallback, 27));
                break;
            case 4:
                MessagesStorage storage4 = (MessagesStorage) this.target;
                StoryNotification storyNotification = (StoryNotification) this.payload;
                long storyDialogId = storyNotification.dialogId;
                try {
                    // Old rows for this dialog are deleted first so entries no longer in dateByIds
                    // do not survive the rewrite.
                    storage4.database.executeFast("DELETE FROM story_pushes WHERE uid = " + storyDialogId).stepThis().dispose();
                    statement = storage4.database.executeFast("REPLACE INTO story_pushes VALUES(?, ?, ?, ?, ?, ?)");
                    // Each entry maps an integer id to a pair of longs; pair.first goes to column
                    // 3 and pair.second to column 6, e.g. entry 7 → (1000, 2000) stores uid, 7,
                    // 1000, name, hidden flag, 2000.
                    for (Map.Entry entry : storyNotification.dateByIds.entrySet()) {
                        int key = ((Integer) entry.getKey()).intValue();
                        long first = ((Long) ((Pair) entry.getValue()).first).longValue();
                        long second = ((Long) ((Pair) entry.getValue()).second).longValue();
                        statement.requery();
                        statement.bindLong(1, storyDialogId);
                        statement.bindInteger(2, key);
                        statement.bindLong(3, first);
                        // A null localName is replaced by an empty string on the notification
                        // object itself, so the change stays visible to its other users after this
                        // run.
                        if (storyNotification.localName == null) {
                            storyNotification.localName = "";
                        }
                        statement.bindString(4, storyNotification.localName);
                        statement.bindInteger(5, storyNotification.hidden ? 1 : 0);
                        statement.bindLong(6, second);
                        statement.step();
                    }
                    break;
                } catch (Exception e) {
                    // Every failure here, not only SQLiteException, is passed to
                    // checkSQLException.
                    storage4.checkSQLException(e);
                    break;
                } finally {
                    if (statement != null) {
                        statement.dispose();
                    }
                }
            case 5:
                MessagesStorage storage5 = (MessagesStorage) this.target;
                HashMap<TopicKey, Integer> map = (HashMap<TopicKey, Integer>) this.payload;
                for (TopicKey topicKey : map.keySet()) {
                    Integer num = (Integer) map.get(topicKey);
                    // getClass throws NullPointerException when the map holds a null count for a
                    // key, which ends run before later keys are processed.
                    num.getClass();
                    long dialogId = topicKey.dialogId;
                    long topicId = topicKey.topicId;
                    try {
                        // Taking max with the stored value keeps read_outbox from moving
                        // backwards: stored 100 and new 90 leaves 100, while new 120 gives 120. If
                        // no topics row exists the UPDATE changes nothing. Each key runs its own
                        // statement, and an SQLiteException on one key is reported without
                        // stopping the loop.
                        storage5.database.executeFast(String.format(Locale.US, "UPDATE topics SET read_outbox = max((SELECT read_outbox FROM topics WHERE did = %d AND topic_id = %d), %d) WHERE did = %d AND topic_id = %d", Long.valueOf(dialogId), Long.valueOf(topicId), num, Long.valueOf(dialogId), Long.valueOf(topicId))).stepThis().dispose();
                    } catch (SQLiteException e) {
                        storage5.checkSQLException(e);
                    }
                }
                break;
            case 6:
                IntResultCallback resultCallback = (IntResultCallback) this.target;
                resultCallback.onResult(((int[]) this.payload)[0]);
                break;
            case 7:
                GiftThemesCallback themesCallback2 = (GiftThemesCallback) this.target;
                themesCallback2.onThemesLoaded((ArrayList) this.payload);
                break;
            case 8:
                Intent intent = (Intent) this.target;
                Intent intent2 = (Intent) this.payload;
                // The two intents are broadcast in order, target first.
                AppContext.applicationContext.sendBroadcast(intent);
                AppContext.applicationContext.sendBroadcast(intent2);
                break;
            case 9:
                NotificationBadge.ZukHomeBadger badger = (NotificationBadge.ZukHomeBadger) this.target;
                Bundle bundle = (Bundle) this.payload;
                try {
                    // Passes the badge bundle to the badger's content provider through
                    // ContentResolver.call with the method name setAppBadgeCount; a failing or
                    // absent provider is only logged.
                    AppContext.applicationContext.getContentResolver().call(badger.contentUri, "setAppBadgeCount", null, bundle);
                } catch (Exception e) {
                    FileLog.e(e);
                }
                break;
            case 10:
                MessageCacheController cacheController = (MessageCacheController) this.target;
                String str = (String) this.payload;
                // remove returns true only when the key was still pending, so listeners are
                // notified once per key even if this task runs again with the same string.
                if (cacheController.pendingRequests.remove(str)) {
                    cacheController.notifyChanged(true);
                }
                break;
            case 11:
                Uri uri = (Uri) this.target;
                File file = (File) this.payload;
                try {
                    // Read access granted for this uri is withdrawn before the file is deleted; the
                    // result of delete is not checked.
                    AppContext.applicationContext.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    FileLog.e(e);
                }
                if (file != null) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                }
                break;
            case 12:
                ((SetResultConsumer) this.target).accept((HashSet) this.payload);
                break;
            case 13:
                MessageCacheController cacheController2 = (MessageCacheController) this.target;
                ParticipantList participantList = (ParticipantList) this.payload;
                // Cached messages are replaced in place, keeping their positions in both lists and
                // in the per-dialog id map.
                ArrayList<ChatMessage> allMessages = cacheController2.allMessages;
                ArrayList<ChatMessage> messages = cacheController2.messages;
                int count = participantList.size();
                boolean changed = false;
                for (int i = 0; i < count; i++) {
                    ArrayList updated = (ArrayList) participantList.valueAt(i);
                    int size = updated.size();
                    for (int j = 0; j < size; j++) {
                        ChatMessage chatMessage = (ChatMessage) updated.get(j);
                        // Direct messages use their computed dialog id, others the negated channel
                        // id, e.g. channel_id 123 gives dialog -123.
                        long messageDialogId = chatMessage.isDirect ? ChatMessage.getDialogId(chatMessage.messageOwner) : -chatMessage.messageOwner.peer_id.channel_id;
                        SparseArray<ChatMessage> messagesById = cacheController2.messagesByDialog.get(messageDialogId);
                        // When no map exists for that dialog, the inner loop stops and the
                        // remaining messages of this entry are not looked at; the outer loop
                        // continues with the next entry.
                        if (messagesById == null) {
                            break;
                        }
                        ChatMessage cached = messagesById.get(chatMessage.getId());
                        // Stale or direct cached copies are not replaced.
                        if (cached != null && (cached.isStale || cached.isDirect)) {
                            cached = null;
                        }
                        if (cached != null) {
                            messagesById.put(chatMessage.getId(), chatMessage);
                            int index = messages.indexOf(cached);
                            if (index >= 0) {
                                messages.set(index, chatMessage);
                            }
                            int allIndex = allMessages.indexOf(cached);
                            if (allIndex >= 0) {
                                allMessages.set(allIndex, chatMessage);
                            }
                            changed = true;
                        }
                    }
                }
                // Listeners get one notifyChanged(false) per run however many messages were
                // swapped, and none if nothing matched.
                if (changed) {
                    cacheController2.notifyChanged(false);
                }
                break;
            case 14:
                ErrorMessageCallback errorCallback = (ErrorMessageCallback) this.target;
                // The callback gets null as its first argument and the throwable's message, which
                // can itself be null.
                errorCallback.run(null, ((Throwable) this.payload).getMessage());
                break;
            case 15:
                SavedDialogsController savedDialogsController = (SavedDialogsController) this.payload;
                MessagesStorage storage6 = (MessagesStorage) this.target;
                SQLiteDatabase database = storage6.database;
                SQLitePreparedStatement deleteStatement = null;
                try {
                    // Removes saved_dialogs rows whose forumChatId is 0; a failure is only logged,
                    // and the UI-thread follow-up below is still posted.
                    deleteStatement = database.executeFast("DELETE FROM saved_dialogs WHERE forumChatId = ?");
                    deleteStatement.requery();
                    deleteStatement.bindLong(1, 0L);
                    deleteStatement.step();
                } catch (Exception e) {
                    FileLog.e(e);
                } finally {
                    if (deleteStatement != null) {
                        deleteStatement.dispose();
                    }
                }
                AndroidUtilities.runOnUIThread(new SavedDialogsTask(savedDialogsController, 2));
                break;
            case 16:
                MessageSendErrorHandler errorHandler = (MessageSendErrorHandler) this.target;
                TLRPC.Message message = (TLRPC.Message) this.payload;
                // send_state 2 is set before the notification, so observers of event 23 see the
                // updated state; the message is then passed to processSentMessage and dropped from
                // the sending set.
                message.send_state = 2;
                errorHandler.getNotificationCenter().postNotificationName(23, new Object[]{Integer.valueOf(message.id)});
                errorHandler.getSendMessagesHelper().processSentMessage(message.id);
                errorHandler.getSendMessagesHelper().removeFromSendingMessages(message.id, false);
                break;
            case 17:
                OutgoingMessagesController outgoingController = (OutgoingMessagesController) this.target;
                ChatMessage chatMessage3 = (ChatMessage) this.payload;
                if (chatMessage3 != null) {
                    TLRPC.Message message2 = chatMessage3.messageOwner;
                    if (message2 != null) {
                        // The request id is cleared for any message; only a send_state of 3 is
                        // reset to 0 and announced with event 49 for the message's dialog, wrapped
                        // in a one-element list.
                        message2.reqId = 0;
                        if (message2.send_state == 3) {
                            message2.send_state = 0;
                            outgoingController.getNotificationCenter().postNotificationName(49, new Object[]{Long.valueOf(ChatMessage.getDialogId(chatMessage3.messageOwner)), CollectionUtils.listOf(chatMessage3)});
                        }
                    }
                }
                break;
            case 18:
                OutgoingMessagesController outgoingController2 = (OutgoingMessagesController) this.target;
                TLRPC.TL_updateShortSentMessage tL_updateShortSentMessage = (TLRPC.TL_updateShortSentMessage) this.payload;
                // The short sent-message update's pts, date and pts_count are passed on, in that
                // order, to the messages controller.
                outgoingController2.getMessagesController().processNewDifferenceParams(tL_updateShortSentMessage.pts, tL_updateShortSentMessage.date, tL_updateShortSentMessage.pts_count);
                break;
            case 19:
                PendingFileTask fileTask = (PendingFileTask) this.target;
                String str2 = (String) this.payload;
                PendingFileGroup fileGroup = fileTask.group;
                HashSet hashSet = fileGroup.pendingKeys;
                // Event 110 is posted on every call, even when the key was not pending; finish
                // runs whenever the set is empty after the removal.
                hashSet.remove(str2);
                fileGroup.account.getNotificationCenter().postNotificationName(110, new Object[]{fileGroup.notificationArgument});
                if (hashSet.isEmpty()) {
                    PendingFileGroup.finish(fileGroup);
                }
                break;
            case 20:
                PendingUploadGroup uploadGroup = (PendingUploadGroup) this.target;
                String str3 = (String) this.payload;
                HashMap map2 = uploadGroup.pendingUploads;
                // Same pattern as the file group, using a map of pending uploads and event 111.
                map2.remove(str3);
                uploadGroup.account.getNotificationCenter().postNotificationName(111, new Object[]{uploadGroup.notificationArgument});
                if (map2.isEmpty()) {
                    uploadGroup.finish();
                }
                break;
            case 21:
                TopicsController topicsController = (TopicsController) this.target;
                ArrayList topicKeys = (ArrayList) this.payload;
                HashSet changedChats = new HashSet();
                for (int i = 0; i < topicKeys.size(); i++) {
                    TopicKey topicKey = (TopicKey) topicKeys.get(i);
                    // Topic caches are keyed by the negated dialog id, e.g. dialog -500 gives chat
                    // key 500; the event below posts -chatKey, so listeners get the original
                    // dialog id back.
                    long chatKey = -topicKey.dialogId;
                    ParticipantList topicsById = topicsController.topicsMapByChatId.get(chatKey);
                    if (topicsById != null) {
                        topicsById.remove(topicKey.topicId);
                    }
                    ArrayList topics = topicsController.topicsByChatId.get(chatKey);
                    if (topics != null) {
                        for (int j = 0; j < topics.size(); j++) {
                            // In a mono forum a topic is matched by the dialog id of its from_id
                            // peer, elsewhere by the topic id itself; only the first match is
                            // removed for each key.
                            if ((topicsController.getMessagesController().isMonoForum(topicKey.dialogId) ? PeerUtils.getPeerDialogId(((TLRPC.TL_forumTopic) topics.get(j)).from_id) : ((TLRPC.TL_forumTopic) topics.get(j)).id) == topicKey.topicId) {
                                topics.remove(j);
                                topicsController.getNotificationCenter().postNotificationName(113, new Object[]{Long.valueOf(-chatKey), Long.valueOf(topicKey.topicId)});
                                // Collecting chat keys in a set means each affected chat is
                                // re-sorted once after all removals, not once per removed topic.
                                changedChats.add(Long.valueOf(chatKey));
                                break;
                            }
                        }
                    }
                }
                Iterator it = changedChats.iterator();
                while (it.hasNext()) {
                    topicsController.sortTopics(((Long) it.next()).longValue(), true);
                }
                break;
            default:
                AccountInstance accountConfig = (AccountInstance) this.target;
                TLRPC.TL_defaultHistoryTTL tL_defaultHistoryTTL = (TLRPC.TL_defaultHistoryTTL) this.payload;
                if (tL_defaultHistoryTTL != null) {
                    // period is divided by 60 with integer division, e.g. 86400 gives 1440 and 59
                    // gives 0; a null payload leaves loadingGlobalTtl and the other fields
                    // untouched.
                    accountConfig.globalTtl = tL_defaultHistoryTTL.period / 60;
                    accountConfig.getNotificationCenter().postNotificationName(321);
                    accountConfig.loadingGlobalTtl = false;
                    accountConfig.lastGlobalTtlUpdateTime = System.currentTimeMillis();
                    break;
                }
                break;
        }
    }

    /**
     * Shortcut for type 15 whose argument order is reversed from the generic constructor: the
     * controller becomes the payload and the storage the target.
     */
    public TaskDispatcher(SavedDialogsController savedDialogsController, MessagesStorage storage) {
        this.type = 15;
        this.payload = savedDialogsController;
        this.target = storage;
    }
}
