package anim;

/** Hears the frames of a PropertyAnimator. */
public interface AnimationListener {
    void onAnimationUpdate(int property, float value, float velocityPerSecond, PropertyAnimator animator);

    void onAnimationProgress(float progress, int property);
}
