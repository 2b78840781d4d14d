/*
 * Chat bubble drawables. BubbleDrawable fills its bounds with a rounded rectangle, shrunk at the
 * top and bottom by the shape params' insets. Each setter stores its value and invalidates, so the
 * next draw reads it.
 */
package org.telegram.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Chat bubble backgrounds. */
public class ChatBubbles {
    /** A rounded bubble inset from its bounds by the shape's top and bottom insets. */
    public static class BubbleDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Null means no inset: draw then uses 0 for both top and bottom.
         */
        public BubbleShapes.BubbleShapeParams shapeParams;
        public int cornerRadius;

        /**
         * Invalidating makes the host draw again with the new insets.
         */
        public void setShapeParams(BubbleShapes.BubbleShapeParams params) {
            shapeParams = params;
            invalidateSelf();
        }

        public void setCornerRadius(int radius) {
            cornerRadius = radius;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            final Rect b = getBounds();
            final float top = shapeParams != null ? shapeParams.insetTop : 0;
            final float bottom = shapeParams != null ? shapeParams.insetBottom : 0;
            // Example: bounds 0,0 to 200,100 with insetTop 4 and insetBottom 6 give a rect from y
            // 4 to y 94, with both corner radii equal to cornerRadius.
            canvas.drawRoundRect(new RectF(b.left, b.top + top, b.right, b.bottom - bottom), cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave pixels of the bounds
            // uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
