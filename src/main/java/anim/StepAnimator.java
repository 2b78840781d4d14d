/*
 * Toggles one float between 0 (off) and 1 (on), animated through its target PropertyAnimator or
 * at once. It starts at 1 when made with initial set. ready tells that the value is above 0.
 */
package anim;

import android.animation.TimeInterpolator;

public final class StepAnimator implements AnimationListener {
    public final AnimationListener listener;
    public final PropertyAnimator target;
    public float value;
    public boolean ready;

    public StepAnimator(int property, AnimationListener listener, TimeInterpolator interpolator, long duration, boolean initial) {
        this.listener = listener;
        this.target = new PropertyAnimator(property, this, interpolator, duration);
        this.value = initial ? 1F : 0F;
        this.ready = initial;
        this.target.value = value;
        this.target.toValue = value;
    }

    public void update(boolean on, boolean animate) {
        if (animate) {
            target.animateTo(on ? 1F : 0F);
        } else {
            target.snapTo(on ? 1F : 0F);
        }
    }

    @Override
    public void onAnimationUpdate(int property, float value, float velocityPerSecond, PropertyAnimator animator) {
        this.value = value;
        this.ready = value > 0F;
        listener.onAnimationUpdate(property, value, velocityPerSecond, animator);
    }

    @Override
    public void onAnimationProgress(float progress, int property) {
        listener.onAnimationProgress(progress, property);
    }
}
