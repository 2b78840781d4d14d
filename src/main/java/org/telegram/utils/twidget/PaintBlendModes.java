/*
 * Maps small integer codes to Android BlendMode values and applies them to a Paint. The table is
 * filled once when the class loads. It mixes platform constants with values returned by helper
 * factories, and applyBlendMode looks a code up in it.
 */
package org.telegram.utils.twidget;

import android.graphics.BlendMode;
import android.graphics.Paint;

import graphics.ExtraBlendModes;

public abstract class PaintBlendModes {
    public static final BlendMode[] blendModes;
    static {
        // An entry's position is the code callers pass, so inserting or reordering entries changes
        // the mode every stored code selects; for example code 11 is MULTIPLY and code 25 is
        // LUMINOSITY.
        blendModes = new BlendMode[] {
                ExtraBlendModes.srcOver(),
                ExtraBlendModes.srcIn(),
                BlendMode.SRC_OUT,
                BlendMode.SRC_ATOP,
                BlendMode.DST_OVER,
                ExtraBlendModes.dstIn(),
                BlendMode.DST_OUT,
                BlendMode.DST_ATOP,
                ExtraBlendModes.plus(),
                BlendMode.SRC,
                BlendMode.XOR,
                BlendMode.MULTIPLY,
                ExtraBlendModes.screen(),
                ExtraBlendModes.overlay(),
                BlendMode.DARKEN,
                BlendMode.LIGHTEN,
                ExtraBlendModes.colorDodge(),
                ExtraBlendModes.colorBurn(),
                BlendMode.HARD_LIGHT,
                ExtraBlendModes.softLight(),
                BlendMode.DIFFERENCE,
                BlendMode.EXCLUSION,
                BlendMode.HUE,
                BlendMode.SATURATION,
                BlendMode.COLOR,
                BlendMode.LUMINOSITY
        };
    }
    // Index 0 and out-of-range indices clear the blend mode.
    public static void applyBlendMode(int blendMode, Paint paint) {
        // With 26 entries, valid codes run from 1 to 25; a code such as -1 or 26 skips the array
        // access, so it never throws ArrayIndexOutOfBoundsException.
        paint.setBlendMode(blendMode > 0 && blendMode < blendModes.length ? blendModes[blendMode] : null);
    }
}
