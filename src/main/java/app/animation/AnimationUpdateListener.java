package app.animation;

import android.animation.ValueAnimator;

import app.taltetro.SplashView;

/** Feeds the splash glow animator's value into the splash and redraws it. */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final SplashView view;

    public AnimationUpdateListener(SplashView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
