/*
 * A full-screen animated splash overlay. show() adds it to a RootLayout and starts a 950 ms
 * progress animator, the logo entrance, and the delayed title and subtitle entrance. onDraw paints
 * a radial accent glow and a ring whose radius and alpha follow the progress field. dismiss() acts
 * only on its first call: it stops the progress animator and fades and scales the view out,
 * handing the animation end to AnimatorEndListener. A click listener and a ViewAction posted after
 * 1150 ms are also attached.
 */
package app.taltetro;

import app.callbacks.AnimatorEndListener;
import app.callbacks.SwitchToggleClickListener;
import app.ui.ViewAction;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import layout.LayoutParamsFactory;

import com.kirovenko.taltetro.R;

import app.animation.AnimationUpdateListener;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.RootLayout;

public final class SplashView extends FrameLayout {
    public final ImageView logo;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smooth circle edges.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint ringPaint = new Paint(1);
    /**
     * Runs from 0 to 1; onDraw reads it to size and fade the glow and ring.
     */
    public float progress = 0f;
    public ValueAnimator animator;
    /**
     * Makes dismiss() run only once, even if several triggers fire.
     */
    public boolean dismissed = false;

    public SplashView(Context context) {
        super(context);
        ColorTheme theme = TaltetroTunnel.getTheme();
        int accent = TaltetroTunnel.getAccentColor();
        // Uses the theme's custom background if it has one, otherwise a fixed dark color.
        setBackgroundColor(theme.customBackground ? theme.backgroundColor : 0xFF0A0F1A);
        // FrameLayout skips onDraw by default, so without this call the glow and ring would never
        // be drawn.
        setWillNotDraw(false);
        // A clickable overlay takes touches itself instead of passing them to the views beneath
        // it.
        setClickable(true);
        setFocusable(true);
        setOnClickListener(new SwitchToggleClickListener(this, 19));

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AndroidUtilities.dp(2f));
        ringPaint.setColor(accent);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        logo = new ImageView(context);
        logo.setImageResource(R.drawable.taltetro_eagle);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // These starting values match the start values of the animators in show(), so nothing
        // jumps when the animations begin.
        logo.setScaleX(0.55f);
        logo.setScaleY(0.55f);
        logo.setAlpha(0f);
        logo.setRotation(-8f);
        content.addView(logo, LayoutParamsFactory.createLinear(132, 132, Gravity.CENTER_HORIZONTAL));

        title = new TextView(context);
        title.setText("TALTETRO");
        title.setTextColor(accent);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setLetterSpacing(0.18f);
        title.setAlpha(0f);
        // The 18 dp offset here and the 14 dp one below must match the TRANSLATION_Y start values
        // in show().
        title.setTranslationY(AndroidUtilities.dp(18f));
        content.addView(title, LayoutParamsFactory.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 0, 18, 0, 4));

        subtitle = new TextView(context);
        subtitle.setText("MOD ULTRA  •  " + theme.name.toUpperCase());
        subtitle.setTextColor(0xFFD1D5DB);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        subtitle.setLetterSpacing(0.14f);
        subtitle.setAlpha(0f);
        subtitle.setTranslationY(AndroidUtilities.dp(14f));
        content.addView(subtitle, LayoutParamsFactory.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL));

        addView(content, LayoutParamsFactory.createFrame(-2, -2, Gravity.CENTER));
    }

    public static void show(RootLayout parent) {
        // Without a parent or a context, no splash is created.
        if (parent == null || parent.getContext() == null) {
            return;
        }
        SplashView splash = new SplashView(parent.getContext());
        // -1 means MATCH_PARENT for both sizes, so the overlay covers the whole root layout.
        parent.addView(splash, LayoutParamsFactory.createFrame(-1f, -1));

        splash.animator = ValueAnimator.ofFloat(0f, 1f);
        splash.animator.setDuration(950L);
        splash.animator.setInterpolator(new DecelerateInterpolator());
        splash.animator.addUpdateListener(new AnimationUpdateListener(splash, 2));
        splash.animator.start();

        AnimatorSet logoAnimation = new AnimatorSet();
        logoAnimation.playTogether(
            ObjectAnimator.ofFloat(splash.logo, View.ALPHA, 0f, 1f).setDuration(380),
            ObjectAnimator.ofFloat(splash.logo, View.SCALE_X, 0.55f, 1f).setDuration(560),
            ObjectAnimator.ofFloat(splash.logo, View.SCALE_Y, 0.55f, 1f).setDuration(560),
            ObjectAnimator.ofFloat(splash.logo, View.ROTATION, -8f, 0f).setDuration(520)
        );
        // The overshoot makes the scale and rotation go slightly past their final values before
        // settling.
        logoAnimation.setInterpolator(new OvershootInterpolator(1.35f));

        AnimatorSet textAnimation = new AnimatorSet();
        textAnimation.playTogether(
            ObjectAnimator.ofFloat(splash.title, View.ALPHA, 0f, 1f).setDuration(320),
            ObjectAnimator.ofFloat(splash.title, View.TRANSLATION_Y, AndroidUtilities.dp(18f), 0f).setDuration(360),
            ObjectAnimator.ofFloat(splash.subtitle, View.ALPHA, 0f, 1f).setDuration(360),
            ObjectAnimator.ofFloat(splash.subtitle, View.TRANSLATION_Y, AndroidUtilities.dp(14f), 0f).setDuration(400)
        );
        // The text starts 220 ms after the logo, so the title and subtitle rise in once the logo
        // is already appearing.
        textAnimation.setStartDelay(220);
        textAnimation.setInterpolator(new DecelerateInterpolator());

        logoAnimation.start();
        textAnimation.start();

        // Posted at 1150 ms, 200 ms after the 950 ms progress animation would end.
        splash.postDelayed(new ViewAction(splash, 7), 1150L);
    }

    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (animator != null) {
            // Cancelling stops further progress updates, so the glow stays still while the view
            // fades out.
            animator.cancel();
        }
        animate()
            .alpha(0f)
            .scaleX(1.06f)
            .scaleY(1.06f)
            .setDuration(260L)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new AnimatorEndListener(this, 5))
            .start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The centre sits 28 dp above the middle of the view.
        float cy = getHeight() / 2f - AndroidUtilities.dp(28f);

        int accent = TaltetroTunnel.getAccentColor();
        // The radius grows from 90 dp at progress 0 to 136 dp at progress 1.
        float radius = AndroidUtilities.dp(90f) + AndroidUtilities.dp(46f) * progress;
        // The computed alpha is clamped to the 0..255 range before Color.argb uses it.
        int alpha = Math.max(0, Math.min(255, (int) com.google.android.recaptcha.internal.a_2.A(progress, 0.45f, 1f, 72f)));
        // RadialGradient needs a positive radius, hence the floor of 1. The gradient runs from the
        // accent color at the centre to fully transparent at the edge.
        RadialGradient gradient = new RadialGradient(cx, cy, Math.max(1f, radius),
            Color.argb(alpha, Color.red(accent), Color.green(accent), Color.blue(accent)),
            0x00000000, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        canvas.drawCircle(cx, cy, radius, fillPaint);

        // The ring fades from alpha 170 to 0 as progress goes 0 to 1 (85 at 0.5), while its radius
        // grows from 66 dp to 120 dp.
        ringPaint.setAlpha(Math.max(0, Math.min(255, (int) (170f * (1f - progress)))));
        canvas.drawCircle(cx, cy, AndroidUtilities.dp(66f) + AndroidUtilities.dp(54f) * progress, ringPaint);
    }
}
