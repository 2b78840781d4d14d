package org.telegram.messenger;

import android.util.LongSparseArray;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

/** Messages kept in memory per dialog, with the requests still loading more of them. */
public class MessageCacheController {
    public final HashSet<String> pendingRequests = new HashSet<>();
    public final ArrayList<ChatMessage> allMessages = new ArrayList<>();
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    public final LongSparseArray<SparseArray<ChatMessage>> messagesByDialog = new LongSparseArray<>();
    public int changeCount;

    /** Tells that the cached messages changed; byRequest when a loading request finished. */
    public void notifyChanged(boolean byRequest) {
        changeCount++;
    }
}
