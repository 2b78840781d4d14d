/*
 * A Drawable that keeps a playback position in milliseconds, set through seekTo, and reports
 * itself as translucent.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** An animation decoded from a file, shown from its current position. */
public class AnimatedFileDrawable extends Drawable {
    public long position;

    /**
     * Only records ms as the position; nothing here asks for a redraw.
     */
    public void seekTo(long ms, boolean precise, boolean fromUiThread) {
        position = ms;
    }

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
        return PixelFormat.TRANSLUCENT;
    }
}
