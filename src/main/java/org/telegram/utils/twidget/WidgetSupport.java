package org.telegram.utils.twidget;

/** Whether bot widgets are turned on: no activated account has them disabled. */
public class WidgetSupport {
    public static boolean isEnabled() {
        return !WidgetSandboxSession.isWidgetsDisabled();
    }
}
