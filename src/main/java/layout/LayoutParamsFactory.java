/*
 * Converts dp sizes and margins into FrameLayout and LinearLayout params. Every factory routes
 * width and height through size(), so negative values keep their meaning as MATCH_PARENT or
 * WRAP_CONTENT. The richer LinearLayout variants start from createLinear or
 * createLinearWithMargins and then set gravity or weight on the result.
 */
package layout;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Builds layout params from sizes in dp. MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
 * unchanged; margins are in dp as well.
 */
public final class LayoutParamsFactory {

    /**
     * Negative values are cast rather than scaled, so -1 stays MATCH_PARENT and -2 stays
     * WRAP_CONTENT. Other values become px through dp, which rounds up: at density 1.5, 10 gives
     * 15 and 10.2 gives 16 (ceil of 15.3).
     */
    private static int size(float value) {
        return value < 0 ? (int) value : AndroidUtilities.dp(value);
    }

    public static FrameLayout.LayoutParams createFrame(float width, float height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    public static FrameLayout.LayoutParams createFrame(float width, float height, int gravity) {
        return new FrameLayout.LayoutParams(size(width), size(height), gravity);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(size(width), size(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = createLinear(width, height);
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity,
                                                         int left, int top, int right, int bottom) {
        // Margins are applied first and gravity second. They touch separate fields, so the order
        // does not change the result.
        LinearLayout.LayoutParams params = createLinearWithMargins(left, top, right, bottom, width, height);
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinearWithMargins(int left, int top, int right, int bottom,
                                                                    int width, int height) {
        LinearLayout.LayoutParams params = createLinear(width, height);
        // Margins go through dp directly, not size(), so a negative margin is scaled like any
        // other number: -4 at density 2 gives -8, rather than passing through.
        params.setMargins(AndroidUtilities.dp(left), AndroidUtilities.dp(top),
                AndroidUtilities.dp(right), AndroidUtilities.dp(bottom));
        return params;
    }

    public static LinearLayout.LayoutParams createLinearWeighted(float weight, int width, int height) {
        // The weight is stored as given, on top of the dp width and height.
        LinearLayout.LayoutParams params = createLinear(width, height);
        params.weight = weight;
        return params;
    }

    public static LinearLayout.LayoutParams createLinearWeightedWithMargins(int width, int height, float weight,
                                                                            int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = createLinearWithMargins(left, top, right, bottom, width, height);
        params.weight = weight;
        return params;
    }
}
