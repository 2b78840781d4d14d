/*
 * Stands in for the colour helpers of an Android support library, under the name the build gave
 * them: blending two colours and the relative luminance of a colour.
 */
package i0;

import android.graphics.Color;

public final class a_2 {
    /** Moves from to towards to by ratio, per channel including alpha. */
    public static int f(float ratio, int from, int to) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    /** Relative luminance from 0 (black) to 1 (white). */
    public static double h(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
