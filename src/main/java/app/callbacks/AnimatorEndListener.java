/*
 * Detaches a view from its parent once an animation ends, so the view leaves the layout only after
 * it has finished animating out.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Removes a view from its parent once its exit animation ends. */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final View view;

    public AnimatorEndListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Nothing happens when the view has no parent or its parent is not a ViewGroup, so a
        // second end call does no harm.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
