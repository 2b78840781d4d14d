/*
 * Holds the three stroke paints and the paths and point arrays used to draw a highlight for a
 * HighlightState. The constructor sets fixed widths and styles and gives every paint state.color.
 * updateColors later recolours all three paints together, either from the theme or from the
 * state's two colours. Until updateColors runs, the paints keep state.color.
 */
package ui.highlight;

import static org.telegram.messenger.AndroidUtilities.dpf2;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;

import org.telegram.ui.ActionBar.Theme;

import config.Config;
import model.HighlightState;

public class SelectionPainter {
    public int frame;
    public final Paint thinPaint;
    public final HighlightState state;
    public final Paint strokePaint;
    public final Paint capPaint;
    public final Path fillPath;
    public final Path strokePath;
    public final Path capPath;
    public final float[] linePoints;
    public final float[] ringPoints;
    public int currentColor;
    public final Theme.ResourcesProvider theme;
    public ValueAnimator strokeAnimator;
    public ValueAnimator fillAnimator;
    public float scale;
    public boolean enabled;

    /**
     * longerRing only decides the size of the two point arrays. t is kept as theme and is the
     * resources provider that updateColors reads through.
     */
    public SelectionPainter(final HighlightState state, boolean longerRing, Theme.ResourcesProvider t) {
        thinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPath = new Path();
        strokePath = new Path();
        capPath = new Path();
        enabled = true;
        scale = 1F;

        this.theme = t;
        this.state = state;

        strokePaint.setStrokeWidth(dpf2(2));
        strokePaint.setStyle(Paint.Style.STROKE);

        // Round joins are set only when the device is not low-end; otherwise strokePaint keeps the
        // Paint default join.
        if (!Config.lowEndDevice) {
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
        }

        strokePaint.setColor(state.color);

        thinPaint.setStrokeWidth(dpf2(1));
        thinPaint.setStyle(Paint.Style.STROKE);
        thinPaint.setColor(state.color);

        // A 10dp width with a round cap ends every stroke in a semicircle of 5dp radius.
        capPaint.setStrokeWidth(dpf2(10));
        capPaint.setStyle(Paint.Style.STROKE);
        capPaint.setStrokeCap(Paint.Cap.ROUND);
        capPaint.setColor(state.color);


        // 8 floats per id for the longer ring, 4 otherwise
        this.linePoints = new float[state.ids.length << (longerRing ? 3 : 2)];
        // Example: with 3 ids and longerRing set, each array holds 3 << 3 = 24 floats; without it,
        // 3 << 2 = 12.
        this.ringPoints = new float[state.ids.length << (longerRing ? 3 : 2)];

    }

    /**
     * Recomputes currentColor and pushes it to all three paints, so after the call every paint
     * draws the same colour.
     */
    public void updateColors() {
        var themeKey = state.themeKey;
        // A non-negative themeKey that Theme.hasColor accepts takes its colour straight from the theme
        // through the stored provider.
        if (themeKey >= 0 && Theme.hasColor(themeKey)) {
            currentColor = Theme.getColor(themeKey, theme);
        } else {
            // Otherwise the choice between state.color and state.altColor depends on whether
            // i0.a_2.h of the theme colour Theme.key_windowBackground reaches 0.5.
            currentColor = i0.a_2.h(Theme.getColor(Theme.key_windowBackground, theme)) >= 0.5 ? state.color : state.altColor;
        }
        strokePaint.setColor(currentColor);
        thinPaint.setColor(currentColor);
        capPaint.setColor(currentColor);
    }
}
