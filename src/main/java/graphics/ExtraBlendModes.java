/*
 * Nine static accessors, each returning one android.graphics.BlendMode constant. No state is held,
 * and every call returns the same enum value. BlendMode is an API 29 class, so callers need that
 * platform level at runtime.
 */
package graphics;

import android.graphics.BlendMode;

/** The blend modes the widget renderer maps its codes to. */
public final class ExtraBlendModes {

    /**
     * The default mode, which draws the source over the destination.
     */
    public static BlendMode srcOver() {
        return BlendMode.SRC_OVER;
    }

    public static BlendMode srcIn() {
        return BlendMode.SRC_IN;
    }

    public static BlendMode dstIn() {
        return BlendMode.DST_IN;
    }

    public static BlendMode plus() {
        return BlendMode.PLUS;
    }

    public static BlendMode screen() {
        return BlendMode.SCREEN;
    }

    public static BlendMode overlay() {
        return BlendMode.OVERLAY;
    }

    public static BlendMode colorDodge() {
        return BlendMode.COLOR_DODGE;
    }

    public static BlendMode colorBurn() {
        return BlendMode.COLOR_BURN;
    }

    public static BlendMode softLight() {
        return BlendMode.SOFT_LIGHT;
    }
}
