package org.telegram.messenger;

import android.content.Context;
import android.widget.LinearLayout;

/** Small layout and number helpers shared by the app's screens. */
public class MathUtils {

    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** dp(value) plus a and b. */
    public static int dpSum(float value, int a, int b) {
        return AndroidUtilities.dp(value) + a + b;
    }

    public static int sumWithDp(float dp, int a, int b) {
        return AndroidUtilities.dp(dp) + a + b;
    }

    /** Adds a bubble corner's inset and a gap, both in dp, to a width in px. */
    public static int addCornerPadding(int cornerDp, int gapDp, int value) {
        return value + AndroidUtilities.dp(cornerDp) + AndroidUtilities.dp(gapDp);
    }
}
