/*
 * Routes ValueAnimator ticks by mode. Only mode 21 acts: it copies the animated float into a
 * PipMosaicView's transitionProgress and lays its tiles out again.
 */
package dispatch;

import android.animation.ValueAnimator;

import org.telegram.ui.Components.voip.PipMosaicView;

/** Animator ticks of a view's transition; mode tells which view and transition. */
public class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final int mode;

    public AnimatorUpdateDispatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mode == 21) {
            final PipMosaicView view = (PipMosaicView) owner;
            // The cast needs an animator built with float values; an int animator would throw
            // ClassCastException.
            view.transitionProgress = (float) animation.getAnimatedValue();
            view.layoutTiles();
        }
    }
}
