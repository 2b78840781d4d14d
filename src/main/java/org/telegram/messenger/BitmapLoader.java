/*
 * Decodes an image file in two passes: the first reads only the bounds, and the second decodes
 * pixels with a sample size taken from the image's ratio to the target box.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image files scaled down to fit a size. */
public class BitmapLoader {
    public static Bitmap loadBitmap(String path, Object uri, float maxWidth, float maxHeight, boolean useMaxScale) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final float scaleW = options.outWidth / maxWidth;
        final float scaleH = options.outHeight / maxHeight;
        // The larger ratio makes both sides fit. A 4000x3000 image in a 1000x1000 box gives 4 with
        // max and 3 with min. The int cast truncates, the floor is 1, and the decoder rounds 3
        // down to the power of two 2.
        final float scale = useMaxScale ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, (int) scale);
        return BitmapFactory.decodeFile(path, options);
    }
}
