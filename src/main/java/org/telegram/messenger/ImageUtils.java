package org.telegram.messenger;

import android.graphics.Shader;

/** Image drawing helpers. */
public class ImageUtils {

    /** Blurs fade out at the content's edges instead of repeating them. */
    public static Shader.TileMode blurTileMode() {
        return Shader.TileMode.DECAL;
    }
}
