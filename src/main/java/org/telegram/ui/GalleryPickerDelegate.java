package org.telegram.ui;

import java.util.ArrayList;

/** Opens the gallery and takes what was picked there. */
public interface GalleryPickerDelegate {
    void openGallery();

    void processGalleryData(ArrayList entries);
}
