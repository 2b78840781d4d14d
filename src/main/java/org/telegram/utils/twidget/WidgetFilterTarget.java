/*
 * A filter in progress: the node its content is recorded into, the node's offset in device
 * pixels, and the canvas the filtered node is drawn back onto.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.RenderNode;

public final class WidgetFilterTarget {
    public int offsetX;
    public int offsetY;
    public RenderNode node;
    public final Canvas canvas;

    public WidgetFilterTarget(Canvas canvas) {
        this.canvas = canvas;
    }
}
