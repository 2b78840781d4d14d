package org.telegram.ui.Components;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/** Easing curves shared by the app's animations. */
public final class ir {
    /** Ease in and out. */
    public static final TimeInterpolator h = new PathInterpolator(0.42f, 0f, 0.58f, 1f);
}
