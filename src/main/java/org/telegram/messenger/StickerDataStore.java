/*
 * Per-account holder of installed sticker sets, grouped by type.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

/** The sticker sets an account has installed, by sticker type. */
public class StickerDataStore {
    private static final StickerDataStore[] instances = new StickerDataStore[UserConfig.MAX_ACCOUNT_COUNT];
    private final SparseArray<ArrayList<TLRPC.TL_messages_stickerSet>> setsByType = new SparseArray<>();

    /**
     * Created lazily per account; synchronized so racing threads get the same instance.
     */
    public static synchronized StickerDataStore getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new StickerDataStore();
        }
        return instances[account];
    }

    /**
     * An unknown type gets a new empty list that is stored, so the result is never null and a
     * caller's additions to it are kept.
     */
    public synchronized ArrayList<TLRPC.TL_messages_stickerSet> getStickerSets(int type) {
        ArrayList<TLRPC.TL_messages_stickerSet> sets = setsByType.get(type);
        if (sets == null) {
            setsByType.put(type, sets = new ArrayList<>());
        }
        return sets;
    }
}
