package org.telegram.ui.Components;

/** What a host screen tells a popup notice about where and how to place it. */
public interface ViewHostCallback {
    boolean isSwipeEnabled();

    boolean shouldIntercept(int anchor);

    void applyBackground(PopupNotice notice);

    int getOffsetHeight(int edge);

    int getMinHeight(int edge);

    boolean canDismiss();

    void applyOffset(float offset);

    void onSettled(PopupNotice notice);
}
