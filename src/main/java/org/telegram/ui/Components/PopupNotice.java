package org.telegram.ui.Components;

/** A short notice that pops up over a host screen. */
public class PopupNotice {
    public final BubbleView layout;

    public PopupNotice(BubbleView layout) {
        this.layout = layout;
    }
}
