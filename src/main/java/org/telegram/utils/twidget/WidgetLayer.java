/*
 * The recorded items of one widget layer, drawn by index.
 */
package org.telegram.utils.twidget;

public final class WidgetLayer {
    public final WidgetEngineHandle[] items;

    public WidgetLayer(WidgetEngineHandle[] items) {
        this.items = items;
    }
}
