/*
 * One recorded widget frame or layer: the drawing commands as a Picture and whether it covers its
 * bounds opaquely. release drops the picture, after which the handle is no longer valid.
 */
package org.telegram.utils.twidget;

import android.graphics.Picture;

public final class WidgetEngineHandle {
    public volatile Picture picture;
    public final boolean opaque;

    public WidgetEngineHandle(Picture picture, boolean opaque) {
        this.picture = picture;
        this.opaque = opaque;
    }

    public boolean isValid() {
        return picture != null;
    }

    public void release() {
        picture = null;
    }
}
