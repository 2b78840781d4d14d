/*
 * Measures the text's natural width once, in the constructor. draw builds a one-line StaticLayout
 * at the drawn width only when it has none or the width has changed, for example after maxWidth is
 * set, and reuses it otherwise. draw scales the paint's alpha for the duration of the call.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/** One line of text, cut with an ellipsis at maxWidth and drawn centred on a given y. */
public class TextLayoutHolder {
    private final CharSequence text;
    private final TextPaint paint;
    private final float textWidth;
    /** Widest the line may be drawn; 0 for no limit. */
    public float maxWidth;
    private StaticLayout layout;
    private float layoutWidth = -1;

    public TextLayoutHolder(CharSequence text, TextPaint paint) {
        this.text = text;
        this.paint = paint;
        this.textWidth = Layout.getDesiredWidth(text, paint);
    }

    public CharSequence getText() {
        return text;
    }

    public float getWidth() {
        // Example: text 180 px wide with maxWidth 120 gives 120. With maxWidth 0 it gives 180.
        return maxWidth > 0 ? Math.min(textWidth, maxWidth) : textWidth;
    }

    public void draw(Canvas canvas, float x, float centerY, float alpha) {
        final float width = getWidth();
        if (layout == null || layoutWidth != width) {
            layoutWidth = width;
            // Rounded up so that text of fractional width is not cut by truncation, and never
            // below 1 px.
            final int w = Math.max(1, (int) Math.ceil(width));
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, w)
                    .setMaxLines(1)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setEllipsizedWidth(w)
                    .build();
        }
        final int oldAlpha = paint.getAlpha();
        // The paint is also the caller's, so its alpha is put back after drawing.
        paint.setAlpha((int) (oldAlpha * alpha));
        canvas.save();
        canvas.translate(x, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
        paint.setAlpha(oldAlpha);
    }
}
