package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/** A message as a chat shows it: the server message and the state used to draw it. */
public class ChatMessage {
    public final int currentAccount;
    public TLRPC.Message messageOwner;
    public boolean isRestricted;
    /** Widest the message may be drawn. */
    public int maxHeight;
    /** Text form of the message's keyboard, compared between layouts. */
    public CharSequence keyboardText;
    public boolean isDirect;
    public boolean isStale;

    public ChatMessage(int account, TLRPC.Message message, boolean generateLayout, boolean checkMediaExists) {
        currentAccount = account;
        messageOwner = message;
    }

    public boolean isOutgoing() {
        return messageOwner.out;
    }

    public int getMediaKey() {
        return messageOwner.id;
    }

    public boolean allowsLinks() {
        return !isRestricted;
    }

    public static long getDialogId(TLRPC.Message message) {
        if (message.dialog_id == 0 && message.peer_id != null) {
            message.dialog_id = getPeerId(message.peer_id);
        }
        return message.dialog_id;
    }

    public static long getPeerId(TLRPC.Peer peer) {
        if (peer == null) {
            return 0;
        }
        if (peer.user_id != 0) {
            return peer.user_id;
        }
        return peer.chat_id != 0 ? -peer.chat_id : -peer.channel_id;
    }

    /** Fills in what the message leaves implicit, so it is ready to be shown. */
    public void prepare() {
        getDialogId(messageOwner);
    }

    public int getId() {
        return messageOwner.id;
    }

    /** Whether the message waits to be sent at a set time. */
    public boolean scheduled;
    /** Set when the message's layout must be made again on its next bind. */
    public boolean forceUpdate;
    /** Set while the user edits the message and the edit is not yet sent. */
    public boolean editing;

    /** Outgoing and posted by this account itself, rather than on its behalf in a channel. */
    public boolean isOutOwner() {
        return messageOwner.out && messageOwner.post_author == null;
    }

    public boolean isEditing() {
        return editing;
    }
}
