/*
 * Moves one float towards a target over a fixed duration and reports every frame, with the
 * property id it was made for, to its listener. animateTo a target it is already running towards
 * leaves the running animation alone; snapTo jumps and reports at once.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public final class PropertyAnimator {
    public final int property;
    public final AnimationListener listener;
    public final TimeInterpolator interpolator;
    public final long duration;
    /**
     * The current value, updated each frame. snapTo sets it directly.
     */
    public float value;
    /**
     * The last requested target. animateTo compares against it to avoid restarting a running
     * animation.
     */
    public float toValue;
    /**
     * True from start until the animation ends or is cancelled.
     */
    public boolean active;
    private ValueAnimator animator;
    /**
     * Play time of the previous frame in ms, used to work out velocity. It is reset to 0 for each
     * new animation.
     */
    private long lastPlayTime;

    public PropertyAnimator(int property, AnimationListener listener, TimeInterpolator interpolator, long duration) {
        this.property = property;
        this.listener = listener;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void snapTo(float to) {
        cancel();
        toValue = to;
        value = to;
        // The jump reports velocity 0, since no motion is timed.
        listener.onAnimationUpdate(property, value, 0F, this);
    }

    public void animateTo(float to) {
        if (active && to == toValue) {
            return;
        }
        cancel();
        toValue = to;
        // Already at the target: nothing starts, active stays false from cancel, and the listener
        // gets no frame.
        if (to == value) {
            return;
        }
        lastPlayTime = 0;
        // Starts from the current value, so an interrupted animation carries on from where it was.
        animator = ValueAnimator.ofFloat(value, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            float previous = value;
            long time = a.getCurrentPlayTime();
            value = (float) a.getAnimatedValue();
            // Example: a move from 0.2 to 0.3 over 16 ms gives 0.1 * 1000 / 16 = 6.25 per second.
            // Math.max keeps the divisor at least 1 when two frames share a play time.
            float velocity = (value - previous) * 1000F / Math.max(1L, time - lastPlayTime);
            lastPlayTime = time;
            listener.onAnimationUpdate(property, value, velocity, this);
            listener.onAnimationProgress(a.getAnimatedFraction(), property);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // A cancelled animator also ends. Because cancel clears the field first, this
                // check fails for it and leaves a newer animation's state intact.
                if (animator == a) {
                    active = false;
                    animator = null;
                }
            }
        });
        active = true;
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Clearing the field before cancelling makes the end callback fired by cancel see a
            // mismatch.
            animator = null;
            running.cancel();
        }
        active = false;
    }
}
