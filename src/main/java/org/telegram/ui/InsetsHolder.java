package org.telegram.ui;

/** A host that only knows its bottom inset. */
public class InsetsHolder {
    public int bottomInset;
}
