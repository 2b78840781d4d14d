/*
 * Gives the action bar height in px: 64 dp on tablets, 56 dp otherwise.
 */
package org.telegram.ui.ActionBar;

import org.telegram.messenger.AndroidUtilities;

/** Action bar measures. */
public class ActionBarUtils {
    public static int getCurrentActionBarHeight() {
        return AndroidUtilities.dp(AndroidUtilities.isTablet() ? 64 : 56);
    }
}
