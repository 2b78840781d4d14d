/*
 * A FrameLayout that stores its in/out offset and applies it as its Y translation. The offset is
 * exposed as a FloatProperty so animators can drive it.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.FloatProperty;
import android.widget.FrameLayout;

/** The view of a popup notice; it slides in and out by its in/out offset. */
public class BubbleView extends FrameLayout {
    /**
     * get returns the stored field, and setValue goes through setInOutOffset, so the field and
     * translationY stay equal.
     */
    public static final FloatProperty<BubbleView> IN_OUT_OFFSET_Y = new FloatProperty<BubbleView>("inOutOffsetY") {
        @Override
        public Float get(BubbleView view) {
            return view.inOutOffset;
        }

        @Override
        public void setValue(BubbleView view, float value) {
            view.setInOutOffset(value);
        }
    };

    public float inOutOffset;

    public BubbleView(Context context) {
        super(context);
    }

    public void setCustomBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Keeping the field lets the property read back the animated value directly.
     */
    public void setInOutOffset(float offset) {
        inOutOffset = offset;
        setTranslationY(offset);
    }
}
