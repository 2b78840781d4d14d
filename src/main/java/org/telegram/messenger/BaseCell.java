package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A part of a chat message cell, such as an embedded page block. The cell gives it its padding
 * and content width, and the view it is drawn in while it is on screen (null otherwise).
 */
public abstract class BaseCell {
    public final ChatCellContext host;
    public final Rect padding;
    public final int brightness;
    public int width;
    public View view;

    public BaseCell(ChatCellContext host, Rect padding, int brightness) {
        this.host = host;
        this.padding = padding;
        this.brightness = brightness;
        width = host.contentWidth;
    }

    /** Whether the part spans the whole bubble width, with no side inset of its own. */
    public boolean fillsWidth() {
        return false;
    }

    public void requestLayout() {
        if (view != null) {
            view.requestLayout();
        } else {
            host.invalidateLayout();
        }
    }

    public void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void setTooltipText(String text) {
    }

    public abstract void drawContent(Canvas canvas);

    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    public void onLongPress() {
    }

    public void attachToParent() {
    }

    public void detachFromParent() {
    }
}
