/*
 * When run, calls recycle on each bitmap in the given list in order; kind is only stored.
 */
package recycler;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Recycles bitmaps no one uses any more. */
public class RecycleTask implements Runnable {
    public final int kind;
    public final ArrayList<Bitmap> bitmaps;

    public RecycleTask(int kind, ArrayList<Bitmap> bitmaps) {
        this.kind = kind;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        // A null entry throws NullPointerException and stops the loop, so later bitmaps stay
        // unrecycled.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
    }
}
