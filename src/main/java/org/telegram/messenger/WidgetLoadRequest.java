/*
 * Records a cell's width and outgoing flag on a cached widget, queues that widget once for
 * loading, and then starts the load queue.
 */
package org.telegram.messenger;

import org.telegram.utils.twidget.WidgetCacheManager;
import org.telegram.utils.twidget.WidgetDescriptor;

/** Queues a widget for a background load at a cell's width and runs the load queue. */
public class WidgetLoadRequest implements Runnable {
    private final String url;
    private final int width;
    private final boolean outgoing;

    public WidgetLoadRequest(String url, int width, boolean outgoing) {
        this.url = url;
        this.width = width;
        this.outgoing = outgoing;
    }

    @Override
    public void run() {
        final WidgetDescriptor descriptor = WidgetCacheManager.widgets.get(url);
        if (descriptor == null) {
            // For an unknown url nothing is recorded and the queue is not processed.
            return;
        }
        descriptor.lastWidth = width;
        descriptor.isDirty = outgoing;
        // The check keeps a widget from being queued twice; the queue is processed even when the
        // widget was already in it.
        if (!WidgetCacheManager.pendingLoads.contains(descriptor)) {
            WidgetCacheManager.pendingLoads.add(descriptor);
        }
        WidgetCacheManager.processLoadQueue();
    }
}
