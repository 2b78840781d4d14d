package org.telegram.ui;

import java.util.Comparator;

import org.telegram.utils.twidget.WidgetDescriptor;

/** Orders list items by kind: 15 puts the most recently used widgets first. */
public final class IndexedComparator implements Comparator<Object> {
    private final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((WidgetDescriptor) b).lastUpdate, ((WidgetDescriptor) a).lastUpdate);
    }
}
