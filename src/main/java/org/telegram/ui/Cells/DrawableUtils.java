package org.telegram.ui.Cells;

import android.graphics.drawable.Drawable;

/** Placing drawables in cells. */
public class DrawableUtils {

    /** Puts the drawable at its own size with its top-left corner at x, y. */
    public static void place(Drawable drawable, int x, float y) {
        drawable.setBounds(x, (int) y, x + drawable.getIntrinsicWidth(), (int) y + drawable.getIntrinsicHeight());
    }
}
