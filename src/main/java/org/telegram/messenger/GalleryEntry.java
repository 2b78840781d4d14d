package org.telegram.messenger;

/** An item picked from the gallery. */
public class GalleryEntry {
    public String path;
}
