/*
 * Per-slot timer record holding the last tick, a 30-second default interval, a failure count and a
 * reusable retry task.
 */
package org.telegram.utils.twidget;

public final class WidgetTimer {
    public final long timestamp;
    public final int slot;
    public long lastTick;
    public int intervalSeconds = 30;
    public int failures;
    public final DelayedTask retryCallback = new DelayedTask(this, 1);

    public WidgetTimer(int slot, long timestamp) {
        this.slot = slot;
        this.timestamp = timestamp;
    }
}
