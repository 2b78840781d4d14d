package org.telegram.ui.Components;

/** Scrolling settings of lists. */
public class ScrollConstants {
    /** Scroll mode of lists; 0 is the plain one. */
    public static int mode;
}
