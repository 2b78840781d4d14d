/*
 * Holds two cubic-bezier curves, each built once as a static field and shared by every animation
 * that uses it.
 */
package org.telegram.ui.Components;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/** Shared animation curves. */
public class Interpolators {
    public static final TimeInterpolator DEFAULT = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /** Ease in and out. */
    public static final TimeInterpolator EASE_IN_OUT = new PathInterpolator(0.42f, 0f, 0.58f, 1f);
}
