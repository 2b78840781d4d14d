package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/** Peer id rules: users have positive ids, chats and channels are stored negated. */
public class PeerUtils {

    public static boolean isUserId(long peerId) {
        return peerId > 0;
    }

    public static long getPeerDialogId(TLRPC.Peer peer) {
        return ChatMessage.getPeerId(peer);
    }
}
