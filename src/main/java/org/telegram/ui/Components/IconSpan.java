/*
 * Shows a drawable as a replacement span. getSize reserves a width equal to the paint's text size
 * times scaleX. draw sizes the icon in the same way, centres it between the line's top and bottom,
 * moves it down by verticalOffset and tints it with the text colour.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import org.telegram.messenger.AppContext;

/** Draws an icon in place of one character, sized to the text and tinted with its colour. */
public class IconSpan extends ReplacementSpan {
    public final int drawableRes;
    public final int flags;
    public float scaleX = 1f;
    public float scaleY = 1f;
    /** Shift down, as a fraction of the icon's height. */
    public float verticalOffset;
    private Drawable drawable;

    public IconSpan(int drawableRes, int flags) {
        this.drawableRes = drawableRes;
        this.flags = flags;
    }

    private int size(Paint paint) {
        // Rounded up, so a 13.2 px text gives a 14 px base size.
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (size(paint) * scaleX);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            // Loaded once, on the first draw. mutate keeps the tint set below from reaching other
            // drawables of the same resource.
            drawable = AppContext.applicationContext.getDrawable(drawableRes).mutate();
        }
        final int w = (int) (size(paint) * scaleX);
        final int h = (int) (size(paint) * scaleY);
        // Example: with top 0, bottom 40 and h 20 the icon starts at 10, and a verticalOffset of
        // 0.1 adds 2.
        final int iconTop = (top + bottom - h) / 2 + (int) (verticalOffset * h);
        drawable.setBounds((int) x, iconTop, (int) x + w, iconTop + h);
        drawable.setTint(paint.getColor());
        drawable.draw(canvas);
    }
}
