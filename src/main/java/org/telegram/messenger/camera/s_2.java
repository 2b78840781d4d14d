package org.telegram.messenger.camera;

import org.telegram.messenger.AndroidUtilities;

/** Layout arithmetic shared by strips of equal items. */
public final class s_2 {
    /** The room left in size after count items of itemDp each. */
    public static float A(int itemDp, int count, int size) {
        return size - AndroidUtilities.dp(itemDp) * count;
    }
}
