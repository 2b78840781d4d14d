/*
 * A Runnable that, for kind 26, replaces the shared history store's list and id map with the
 * loaded ones; other kinds do nothing.
 */
package org.telegram.ui.Wallet;

import android.util.LongSparseArray;

import java.util.ArrayList;

import org.telegram.ui.HistoryStore;
import org.telegram.ui.web.WebHistoryEntry;

/** Delivers loaded data on the UI thread; kind 26 installs the loaded web history. */
public class WalletEvent implements Runnable {
    public final int kind;
    public final Object list;
    public final Object map;

    public WalletEvent(int kind, Object list, Object map) {
        this.kind = kind;
        this.list = list;
        this.map = map;
    }

    @Override
    public void run() {
        if (kind == 26) {
            // Both fields are replaced in one run, so the list and map come from the same load.
            // The casts are unchecked and assume the kind-26 payload types.
            HistoryStore.shared.entries = (ArrayList<WebHistoryEntry>) list;
            HistoryStore.shared.entriesById = (LongSparseArray<WebHistoryEntry>) map;
        }
    }
}
