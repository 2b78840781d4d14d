package org.telegram.messenger;

import java.util.HashSet;

/** The account's outgoing messages that are still being sent. */
public class SendMessagesHelper {
    private static final SendMessagesHelper[] instances = new SendMessagesHelper[UserConfig.MAX_ACCOUNT_COUNT];
    public final HashSet<Integer> sendingMessages = new HashSet<>();
    public final HashSet<Integer> processedMessages = new HashSet<>();

    public static synchronized SendMessagesHelper getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new SendMessagesHelper();
        }
        return instances[account];
    }

    /** Marks a message whose sending has ended, whatever its outcome. */
    public synchronized void processSentMessage(int id) {
        processedMessages.add(id);
    }

    public synchronized void removeFromSendingMessages(int id, boolean isMedia) {
        sendingMessages.remove(id);
    }
}
