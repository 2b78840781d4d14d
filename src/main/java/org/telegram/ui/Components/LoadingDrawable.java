/*
 * Draws a repeating four-colour gradient inside a rounded rect. The gradient slides sideways one
 * width every 1200 ms, and the drawable invalidates itself after each draw to keep moving. Setters
 * that change the rect, colours or scale drop the shader so the next draw rebuilds it. disappear
 * starts a 320 ms fade, after which nothing is drawn.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** A shimmer running along a rounded rect, filled or as an outline, that can fade out. */
public class LoadingDrawable extends Drawable {
    private static final long CYCLE_MS = 1200;
    private static final long DISAPPEAR_MS = 320;

    public boolean strokeOnly;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** When the shimmer started; -1 starts it over at the next draw. */
    public long startTime = -1;
    /** When the fade-out started; -1 while not fading. */
    public long disappearStartTime = -1;
    private float gradientScale = 1f;
    private final float[] radii = new float[8];
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final int[] colors = new int[4];
    private LinearGradient gradient;
    private int alpha = 255;

    public LoadingDrawable() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setGradientScale(float scale) {
        gradientScale = scale;
        gradient = null;
    }

    public void setRadii(float[] radii) {
        // Copies exactly eight values, an x and a y radius for each corner. A shorter array
        // throws.
        System.arraycopy(radii, 0, this.radii, 0, 8);
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
        gradient = null;
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color3;
        colors[3] = color4;
        gradient = null;
    }

    public boolean isDisappearing() {
        // Both checks read the clock, so after 320 ms a fade turns from disappearing to
        // disappeared with no further call.
        return disappearStartTime > 0 && SystemClock.elapsedRealtime() - disappearStartTime < DISAPPEAR_MS;
    }

    public boolean isDisappeared() {
        return disappearStartTime > 0 && SystemClock.elapsedRealtime() - disappearStartTime >= DISAPPEAR_MS;
    }

    public void disappear() {
        disappearStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void draw(Canvas canvas) {
        final long now = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            // The first draw after startTime is reset to -1 anchors the cycle, so the shimmer
            // starts again at phase zero.
            startTime = now;
        }
        if (isDisappeared()) {
            // Once the fade is over, invalidateSelf is also skipped, so the redraw loop stops.
            return;
        }
        // At least 1 px, so an empty rect still gives the gradient a non-zero length.
        final float width = Math.max(1f, rect.width() * gradientScale);
        if (gradient == null) {
            // The first colour is repeated at the end so that REPEAT tiling joins without a seam.
            gradient = new LinearGradient(0, 0, width, 0, new int[]{colors[0], colors[1], colors[2], colors[3], colors[0]}, null, Shader.TileMode.REPEAT);
        }
        // Example: with width 200, 300 ms into the cycle the gradient moves 200 × 300 / 1200 = 50
        // px past rect.left.
        matrix.setTranslate(rect.left + width * ((now - startTime) % CYCLE_MS) / CYCLE_MS, 0);
        gradient.setLocalMatrix(matrix);
        final Paint p = strokeOnly ? strokePaint : paint;
        p.setShader(gradient);
        // Example: 160 ms into the fade gives 0.5, and the max below keeps the alpha from going
        // negative.
        final float fade = disappearStartTime > 0 ? 1f - (now - disappearStartTime) / (float) DISAPPEAR_MS : 1f;
        p.setAlpha((int) (alpha * Math.max(0f, fade)));
        path.rewind();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, p);
        // Asks for the next frame, which keeps the shimmer moving.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
