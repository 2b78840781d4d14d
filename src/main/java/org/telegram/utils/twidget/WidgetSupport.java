package org.telegram.utils.twidget;

/** Whether bot widgets are turned on. */
public class WidgetSupport {
    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
