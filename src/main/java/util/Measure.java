package util;

import app.ui.Message;

/** Insets an item asks for. */
public final class Measure {
    /** The trailing inset an item asks for; none without an item. */
    public static int endInset(Message item) {
        return item == null ? 0 : item.endInset;
    }
}
