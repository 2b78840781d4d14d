/*
 * Drawing state carried down the layer tree: the alpha (0..255) items are drawn with.
 */
package org.telegram.utils.twidget;

public final class WidgetDrawState {
    public int alpha = 255;
}
