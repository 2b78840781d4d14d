/*
 * Wraps one message for a given account and gives access to that account's message storage and to
 * the message's id.
 */
package org.telegram.ui;

import org.telegram.messenger.BaseController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.tgnet.TLRPC;

/** A chat screen acting on one of its messages. */
public class MessagesHost extends BaseController {
    public final MessageHolder messageHolder;

    public MessagesHost(int account, TLRPC.Message message) {
        super(account);
        messageHolder = new MessageHolder(message);
    }

    public MessagesStorage getMessagesStorage() {
        // currentAccount is set in the base class through the constructor's super call.
        return MessagesStorage.getInstance(currentAccount);
    }

    /** The message the screen acts on. */
    public static class MessageHolder {
        public final TLRPC.Message message;

        public MessageHolder(TLRPC.Message message) {
            this.message = message;
        }

        public int getId() {
            // The id is read straight from the message, so a null message throws here.
            return message.id;
        }
    }
}
