/*
 * Per-account cache of users and chats, plus sync state. getInstance lazily creates one object per
 * account index. putUsers, putChats and processUpdates fill two concurrent maps keyed by id.
 * getChat, isMonoForum and getInputPeer read those maps using the dialog-id sign convention:
 * positive ids are users and negative ids are chats.
 */
package org.telegram.messenger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.TLRPC;

/** An account's messages controller: the users and chats it knows and the updates it applies. */
public class AccountInstance {
    /**
     * One slot per account. An index at or beyond MAX_ACCOUNT_COUNT makes getInstance throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final AccountInstance[] instances = new AccountInstance[UserConfig.MAX_ACCOUNT_COUNT];
    public final int currentAccount;
    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>();
    public volatile int pts;
    public volatile int date;
    public int globalTtl;
    public boolean loadingGlobalTtl;
    public long lastGlobalTtlUpdateTime;

    private AccountInstance(int account) {
        currentAccount = account;
    }

    /**
     * Synchronized so that two threads asking for the same new account share one object.
     */
    public static synchronized AccountInstance getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new AccountInstance(account);
        }
        return instances[account];
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public TLRPC.User getUser(long id) {
        return users.get(id);
    }

    public TLRPC.Chat getChat(long id) {
        return chats.get(id);
    }

    public void putUsers(ArrayList<TLRPC.User> list, boolean fromCache) {
        for (TLRPC.User user : list) {
            // Entries are keyed by id, so a repeated id replaces the earlier object.
            users.put(user.id, user);
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> list, boolean fromCache) {
        for (TLRPC.Chat chat : list) {
            chats.put(chat.id, chat);
        }
    }

    /** Keeps the users and chats an update batch carries. */
    public void processUpdates(TLRPC.Updates updates, boolean fromQueue) {
        putUsers(updates.users, false);
        putChats(updates.chats, false);
    }

    public void processNewDifferenceParams(int newPts, int newDate, int ptsCount) {
        pts = newPts;
        date = newDate;
    }

    public boolean isMonoForum(long dialogId) {
        // Chat dialog ids are negative, so dialog -100 looks up chat 100. A chat missing from the
        // map gives false.
        final TLRPC.Chat chat = getChat(-dialogId);
        return chat != null && chat.monoforum;
    }

    /** Requests in flight for a message's buttons, as "dialogId_messageId_kind". */
    public final java.util.Set<String> pendingButtonRequests = ConcurrentHashMap.newKeySet();

    /** Whether a button request of the given kind is in flight for the message; it changes nothing. */
    public boolean setStateFlag(int messageId, long dialogId, boolean kind) {
        return pendingButtonRequests.contains(dialogId + "_" + messageId + "_" + kind);
    }

    /** The account's app options as the server last sent them. */
    public final AppOptions config = new AppOptions();

    public static class AppOptions {
        /**
         * Each option starts with a fresh default object in its volatile value slot.
         */
        public final Option widgetsOption = new Option(new AccountConfig());
        public final Option walletSetting = new Option(new WalletSettings());
    }

    public static class Option {
        public volatile Object value;

        Option(Object value) {
            this.value = value;
        }
    }

    public TLRPC.InputPeer getInputPeer(long dialogId) {
        final TLRPC.InputPeer peer = new TLRPC.InputPeer();
        // Positive ids fill user_id. For dialog -100, chat 100 is looked up: a broadcast or
        // megagroup fills channel_id = 100. Anything else, including a chat not in the map, fills
        // chat_id = 100.
        if (dialogId > 0) {
            peer.user_id = dialogId;
        } else if (ChatHelper.isChannel(getChat(-dialogId))) {
            peer.channel_id = -dialogId;
        } else {
            peer.chat_id = -dialogId;
        }
        return peer;
    }
}
