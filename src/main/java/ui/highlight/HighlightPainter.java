/*
 * Specialises SelectionPainter with a 1dp non-antialiased stroke and an extra fill paint, and adds
 * a colour mixed from the theme and the current highlight colour.
 */
package ui.highlight;

import static org.telegram.messenger.AndroidUtilities.dpf2;

import android.graphics.Paint;

import org.telegram.ui.ActionBar.Theme;

import model.HighlightState;

public final class HighlightPainter extends SelectionPainter {
    public final Paint fillPaint;
    public final Theme.ResourcesProvider theme2;
    public int blendedColor;

    public HighlightPainter(final HighlightState state, final Theme.ResourcesProvider theme) {
        // The base class gets the same provider and four floats per id. The provider is also
        // kept in theme2.
        super(state, false, theme);

        theme2 = theme;

        fillPaint = new Paint();
        blendedColor = 0;

        // These settings replace the 2dp anti-aliased stroke that the base constructor set up.
        strokePaint.setStrokeWidth(dpf2(1));
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.STROKE);

        strokePaint.setAntiAlias(false);

    }

    @Override
    public final void updateColors() {
        super.updateColors();
        // This runs after super.updateColors, so currentColor is already fresh. The mix uses 0.30
        // together with the theme colour Theme.key_windowBackground read through theme2.
        blendedColor = i0.a_2.f(0.30f, Theme.getColor(Theme.key_windowBackground, theme2), currentColor);
    }
}
