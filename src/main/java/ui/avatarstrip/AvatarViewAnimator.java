/*
 * Drives one avatar view in the strip through four animators keyed 1 (x), 2 (y), 0 (alpha) and 3
 * (scale), all reporting back to this listener. Each update writes the view property that matches
 * its key, then runs onEnd. AvatarStripView sets the animators' targets and reads selected to
 * decide which items get a slot.
 */
package ui.avatarstrip;

import static org.telegram.messenger.AndroidUtilities.lerp;

import android.view.View;

import anim.AnimationListener;
import anim.PropertyAnimator;
import anim.StepAnimator;

import org.telegram.ui.Components.Interpolators;
import org.telegram.ui.Components.voip.ParticipantAvatarView;

import ui.LayoutRunnable;

public final class AvatarViewAnimator implements AnimationListener {
    public final ParticipantAvatarView view;
    public final PropertyAnimator xAnimator, yAnimator;
    public final StepAnimator alphaAnimator, scaleAnimator;
    public final LayoutRunnable onEnd;
    public boolean selected;

    /**
     * All four animators share Interpolators.EASE_IN_OUT and 350. selected starts true, so a new item takes a slot on
     * the next layout.
     */
    public AvatarViewAnimator(final ParticipantAvatarView i, final LayoutRunnable end) {
        this.xAnimator = new PropertyAnimator(1, this, Interpolators.EASE_IN_OUT, 350);
        this.yAnimator = new PropertyAnimator(2, this, Interpolators.EASE_IN_OUT, 350);
        this.alphaAnimator = new StepAnimator(0, this, Interpolators.EASE_IN_OUT, 350, true);
        this.scaleAnimator = new StepAnimator(3, this, Interpolators.EASE_IN_OUT, 350, true);
        this.selected = true;

        this.view = i;
        this.onEnd = end;
    }

    @Override
    public final void onAnimationUpdate(final int property, final float value, final float velocityPerSecond, final PropertyAnimator animator) {
        if (property == 1) this.view.setTranslationX(this.xAnimator.value);
        if (property == 2) this.view.setTranslationY(this.yAnimator.value);
        if (property == 0 || property == 3) {
            // Alpha combines both step animators. Example: alpha value 1 with scale value 0 gives
            // 1 * lerp(0.5, 1, 0) = 0.5.
            this.view.setAlpha(this.alphaAnimator.value * lerp(0.50F, 1F, this.scaleAnimator.value));
        }

        if (property == 0) {
            // Property 0 also shrinks the view towards 30%. Example: a value of 0.5 gives scale
            // 0.65.
            this.view.setScaleX(lerp(0.30F, 1F, value));
            this.view.setScaleY(lerp(0.30F, 1F, value));
            // The view turns GONE only once the value is zero or below.
            this.view.setVisibility(value > 0F ? View.VISIBLE : View.GONE);
        }

        // onEnd runs after every update of any property, not only when an animation finishes.
        if (this.onEnd != null) this.onEnd.run();
    }

    @Override
    public final void onAnimationProgress(final float progress, final int property) {}
}
