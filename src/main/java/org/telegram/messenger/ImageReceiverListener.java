package org.telegram.messenger;

import android.graphics.drawable.Drawable;

/** Told when an ImageReceiver gets its image. */
public interface ImageReceiverListener {
    void onImageSet(ImageReceiver receiver, boolean set, boolean thumb, boolean memCache);

    void onAnimationReady(ImageReceiver receiver);

    void onDrawableLoaded(int index, Drawable drawable);
}
