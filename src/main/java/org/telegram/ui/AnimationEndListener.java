/*
 * Finishes a view's transition when its animator ends, choosing the work by mode and acting on the
 * owner object.
 */
package org.telegram.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.telegram.ui.Components.voip.PipMosaicView;

/** End of a view's transition animator; mode tells which view and transition. */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int mode;

    public AnimationEndListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only mode 25 does work. The owner must then be a PipMosaicView: progress is pinned at 1
        // and the animator cleared before the leaving tiles are removed and the rest laid out
        // again.
        if (mode == 25) {
            final PipMosaicView view = (PipMosaicView) owner;
            view.transitionProgress = 1f;
            view.animator = null;
            view.removeLeavingTiles();
            view.layoutTiles();
        }
    }
}
