/*
 * Draws recorded widget layers; clipPath is reused for the clips of backdrop effects.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Picture;

public final class WidgetRenderer {
    public final Path clipPath = new Path();

    /** Draws the layer's item at index at the state's alpha; false when there is nothing to draw. */
    public boolean draw(Canvas canvas, WidgetLayer layer, int index, WidgetDrawState state, float scale, boolean clip) {
        Picture picture = index < layer.items.length ? layer.items[index].picture : null;
        if (picture == null) return false;
        int count = state.alpha < 255 ? canvas.saveLayerAlpha(null, state.alpha) : canvas.save();
        if (clip) canvas.clipRect(0, 0, picture.getWidth(), picture.getHeight());
        canvas.drawPicture(picture);
        canvas.restoreToCount(count);
        return true;
    }
}
