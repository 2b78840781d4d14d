package org.telegram.ui.Components;

import android.graphics.Bitmap;

import java.io.File;

/** Receives an image picked from the gallery, saved to a file. */
public interface ImageSelectedCallback {
    void onImageSelected(File file, Bitmap bitmap, boolean fromGallery);
}
