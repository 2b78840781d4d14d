/*
 * Holds one picked gallery photo or video: its fixed bucket, id, path, orientation and date, plus
 * a caption and entities that can be set later.
 */
package org.telegram.messenger;

import java.util.ArrayList;

/** One photo or video picked for sending, with its caption. */
public class MediaEntry {
    public final int bucketId;
    public final int imageId;
    public final String path;
    public final int orientation;
    public final boolean isVideo;
    public final long dateTaken;
    public CharSequence caption;
    public ArrayList entities;

    /**
     * The path argument comes before imageId, unlike the field order.
     */
    public MediaEntry(int bucketId, String path, int imageId, boolean isVideo, int orientation, long dateTaken) {
        this.bucketId = bucketId;
        this.path = path;
        this.imageId = imageId;
        this.isVideo = isVideo;
        this.orientation = orientation;
        this.dateTaken = dateTaken;
    }
}
