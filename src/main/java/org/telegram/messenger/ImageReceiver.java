/*
 * Holds a drawable, the rectangle it fills in its parent view and four corner radii, and draws it
 * clipped to that rounded rectangle. Setting the drawable or the radii asks the parent to redraw,
 * but setting coordinates does not, so coordinates take effect at the next draw the view makes
 * anyway.
 */
package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Holds the image a view shows, its place in the view and its corner radii, and draws it clipped to them. */
public class ImageReceiver {
    public int currentAccount;
    private final View parentView;
    /**
     * Radii in px, one per corner, in the order addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private final int[] roundRadius = new int[4];
    private final RectF drawRegion = new RectF();
    private final Path clipPath = new Path();
    private Drawable drawable;

    public ImageReceiver(View parentView) {
        this.parentView = parentView;
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setRoundRadius(int radius) {
        for (int a = 0; a < roundRadius.length; a++) {
            roundRadius[a] = radius;
        }
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    /**
     * Returns the live array, so a caller's writes change the next draw without invalidating the
     * view.
     */
    public int[] getRoundRadius() {
        return roundRadius;
    }

    public void setImageCoords(float x, float y, float width, float height) {
        drawRegion.set(x, y, x + width, y + height);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn before setImageCoords is called, since the region starts as 0,0,0,0 and
        // counts as empty.
        if (drawable == null || drawRegion.isEmpty()) {
            return;
        }
        canvas.save();
        clipPath.reset();
        final float[] radii = new float[8];
        for (int a = 0; a < 4; a++) {
            // Each corner's radius fills both its x and y slots, so radius 12 gives an array of
            // eight 12s.
            radii[a * 2] = radii[a * 2 + 1] = roundRadius[a];
        }
        clipPath.addRoundRect(drawRegion, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Bounds are truncated to ints, so x = 10.7 becomes 10.
        drawable.setBounds((int) drawRegion.left, (int) drawRegion.top, (int) drawRegion.right, (int) drawRegion.bottom);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Null unless the current drawable is an AnimatedFileDrawable.
     */
    public org.telegram.ui.Components.AnimatedFileDrawable getAnimation() {
        return drawable instanceof org.telegram.ui.Components.AnimatedFileDrawable ? (org.telegram.ui.Components.AnimatedFileDrawable) drawable : null;
    }
}
