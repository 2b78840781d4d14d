/*
 * Both broadcast channels and megagroups count as channels, and a null chat never does.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/** Kinds of chats. */
public class ChatHelper {

    public static boolean isChannel(TLRPC.Chat chat) {
        return chat != null && (chat.broadcast || chat.megagroup);
    }
}
