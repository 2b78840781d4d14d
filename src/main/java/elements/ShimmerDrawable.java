/*
 * A Drawable whose draw, alpha and colour filter calls do nothing, so it paints nothing, while
 * still reporting itself as translucent.
 */
package elements;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A loading placeholder that shimmers while invalidated. */
public class ShimmerDrawable extends Drawable {
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT tells the framework the drawable may be partly transparent, so content
        // behind it is still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
