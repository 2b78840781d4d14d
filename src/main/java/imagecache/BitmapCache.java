package imagecache;

import android.graphics.Bitmap;

import bitmappool.Entry;

/** Bitmaps kept for reuse, each slot with the entry it was made for. */
public class BitmapCache {
    public final Object bitmaps;
    public final Object entries;

    public BitmapCache(int size) {
        bitmaps = new Bitmap[size];
        entries = new Entry[size];
    }
}
