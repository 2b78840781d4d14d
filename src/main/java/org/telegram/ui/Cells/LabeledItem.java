package org.telegram.ui.Cells;

/** An entry of a list: its index and its name. */
public class LabeledItem {
    public final int index;
    public final String name;

    public LabeledItem(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
