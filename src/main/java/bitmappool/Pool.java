package bitmappool;

import imagecache.BitmapCache;

/** The pool of reusable bitmaps: size slots in the current cache. */
public class Pool {
    public static int size = 8;
    public static BitmapCache current;
}
