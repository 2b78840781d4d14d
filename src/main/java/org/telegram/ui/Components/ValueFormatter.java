package org.telegram.ui.Components;

/** Turns a picker value into its label. */
public interface ValueFormatter {
    String formatLabel(int value);
}
