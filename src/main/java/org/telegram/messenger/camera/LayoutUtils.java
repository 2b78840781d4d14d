package org.telegram.messenger.camera;

import org.telegram.messenger.AndroidUtilities;

/** Layout arithmetic for rows of views. */
public class LayoutUtils {

    /** The size plus a (usually negative) offset, less a margin of marginDp. */
    public static int alignInside(float marginDp, int size, int offset) {
        return size + offset - AndroidUtilities.dp(marginDp);
    }

    /** The width of one of count equal parts, at least minDp wide. */
    public static int spreadEvenly(float minDp, int width, int count) {
        return Math.max(AndroidUtilities.dp(minDp), width / count);
    }

    /** The room left in size after count items of itemDp each. */
    public static float remainingSpace(int itemDp, int count, int size) {
        return size - AndroidUtilities.dp(itemDp) * count;
    }
}
