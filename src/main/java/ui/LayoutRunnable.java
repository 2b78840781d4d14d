package ui;

import android.view.View;

/** A posted or called-back step on a view, chosen by kind. Kind 6: redraw the view after an animation frame. */
public final class LayoutRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public LayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            ((View) target).invalidate();
        }
    }
}
