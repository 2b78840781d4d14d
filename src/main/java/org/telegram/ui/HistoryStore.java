package org.telegram.ui;

import android.util.LongSparseArray;

import java.util.ArrayList;

import org.telegram.ui.web.WebHistoryEntry;

/** The pages visited in the in-app browser, oldest first. */
public class HistoryStore {
    public static final HistoryStore shared = new HistoryStore();
    public ArrayList<WebHistoryEntry> entries = new ArrayList<>();
    public LongSparseArray<WebHistoryEntry> entriesById = new LongSparseArray<>();
}
