/*
 * A Runnable that makes the animation it was built with redraw each time it is posted and run.
 */
package org.telegram.ui.Cells;

import org.telegram.ui.Components.AnimatedFileDrawable;

/** A posted redraw of a cell's animation. */
public class CellAction implements Runnable {
    public final AnimatedFileDrawable animation;
    public final int kind;

    public CellAction(AnimatedFileDrawable animation, int kind) {
        this.animation = animation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // invalidateSelf reaches the drawable's callback, if one is set, which schedules a new
        // draw.
        animation.invalidateSelf();
    }
}
