/*
 * Per-session event and interaction state, read from the widget's context JSON: whether it may
 * query the bot. Guarded by its own monitor.
 */
package org.telegram.utils.twidget;

import org.json.JSONObject;

public final class WidgetContextData {
    public final boolean canQuery;
    public boolean eventPending;
    public boolean eventQueued;
    public long lastEventHandledAtMs;
    public long userInteractionCount;
    public long lastInteractionAtMs;

    public WidgetContextData(JSONObject context) {
        canQuery = context != null && context.optBoolean("canQuery");
    }
}
