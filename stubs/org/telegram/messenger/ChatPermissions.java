/* Stands in for the rights the server grants an account in each chat: it holds the rights a run grants. */
package org.telegram.messenger;

import java.util.HashSet;

public class ChatPermissions {
    private static final HashSet<String> granted = new HashSet<>();

    public static void grant(int account, int right, long peerId) {
        granted.add(account + "_" + right + "_" + peerId);
    }

    public static boolean hasRight(int account, int right, long peerId) {
        return granted.contains(account + "_" + right + "_" + peerId);
    }
}
