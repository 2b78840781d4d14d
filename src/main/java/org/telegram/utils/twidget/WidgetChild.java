/*
 * A recorded layer that belongs to a frame, drawn by index.
 */
package org.telegram.utils.twidget;

public final class WidgetChild {
    public final WidgetEngineHandle handle;

    public WidgetChild(WidgetEngineHandle handle) {
        this.handle = handle;
    }
}
