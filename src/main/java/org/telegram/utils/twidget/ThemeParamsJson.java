/*
 * Builds the themeParams JSON for widgets from the app theme. The background is resolved first,
 * averaging the dark tint slots for the dark variant, and flattened over black or white. Every
 * other color is then composited over that background and written as opaque #rrggbb. themeHash
 * folds the same inputs into one int, so a changed hash signals that the JSON would differ.
 * fontParams adds the font size, line height and padding.
 */
package org.telegram.utils.twidget;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DeviceInfo;
import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.WebEmbedCell;

/**
 * Converts theme colors to a themeParams JSON object.
 */
public abstract class ThemeParamsJson {

    /**
     * Build a themeParams JSON object ({@code {"colorScheme":…, "params":{…}, "button":{…}, "text":{…}}})
     * from theme colors.
     */
    public static String buildThemeJson(ResourcesProvider resourcesProvider, boolean forDarkBackground) {
        // isDark follows the theme's own mode, while forDarkBackground picks the key set. The two
        // are chosen independently.
        boolean isDark = resourcesProvider != null ? resourcesProvider.isDark() : Drawables.currentTheme.isDark();
        int[] keys = forDarkBackground ? darkKeys : lightKeys;
        // A translucent background is flattened over this opaque base, so bg is fully opaque
        // before other colors are composited onto it.
        int baseColor = isDark ? Color.BLACK : Color.WHITE;

        try {
            int bg0 = resolveBackground(resourcesProvider, forDarkBackground);
            int bg = Drawables.compositeColor(baseColor, bg0);

            int textColor      = Drawables.getColor(keys[1], resourcesProvider);
            int hintColor      = Drawables.getColor(keys[2], resourcesProvider);
            int linkColor      = Drawables.getColor(keys[3], resourcesProvider);
            int accentColor    = Drawables.getColor(keys[4], resourcesProvider);

            int buttonColor = Drawables.getColor(Drawables.key_button, resourcesProvider);
            int btnTextColor = Drawables.getColor(Drawables.key_buttonText, resourcesProvider);

            // Secondary background: accent at 10% alpha over the background
            int secondaryBg = Drawables.compositeColor(bg, Drawables.multAlpha(0.10f, accentColor));

            JSONObject params = new JSONObject();
            params.put("bg_color",                toHexColor(bg, bg));
            params.put("text_color",              toHexColor(textColor, bg));
            params.put("hint_color",              toHexColor(hintColor, bg));
            params.put("link_color",              toHexColor(linkColor, bg));
            params.put("button_color",            toHexColor(buttonColor, bg));
            // The button text is composited over the button color rather than the page background,
            // since it sits on the button.
            params.put("button_text_color",       toHexColor(btnTextColor, buttonColor));
            params.put("secondary_bg_color",      toHexColor(secondaryBg, bg));
            params.put("accent_text_color",       toHexColor(accentColor, bg));
            params.put("subtitle_text_color",     toHexColor(hintColor, bg));
            params.put("destructive_text_color",  toHexColor(Drawables.getColor(Drawables.key_destructiveText, resourcesProvider), bg));
            params.put("section_bg_color",        toHexColor(bg, bg));
            params.put("section_header_text_color", toHexColor(accentColor, bg));
            // The separator is the text color at 12% alpha. Black text composited over white gives
            // roughly #e0e0e0, because 255 × 0.88 ≈ 224.
            params.put("section_separator_color", toHexColor(Drawables.multAlpha(0.12f, textColor), bg));
            params.put("header_bg_color",         toHexColor(secondaryBg, bg));
            params.put("bottom_bar_bg_color",     toHexColor(secondaryBg, bg));

            JSONObject button = new JSONObject();
            button.put("text", toHexColor(accentColor, bg));

            JSONObject result = new JSONObject();
            result.put("colorScheme", isDark ? "dark" : "light");
            result.put("params", params);
            result.put("button", button);
            result.put("text", fontParams());
            return result.toString();
        } catch (Exception e) {
            FileLog.e(e);
            return "{\"colorScheme\":\"" + (isDark ? "dark" : "light") + "\"}";
        }
    }

    // Drawables keys for light/dark background variants.
    // Index 0 = resolved bg, 1 = base text, 2 = hint text, 3 = link, 4 = accent.
    public static final int[] lightKeys = {
        Drawables.key_lightBackground, Drawables.key_lightText,
        Drawables.key_lightHint, Drawables.key_lightLink, Drawables.key_lightAccent
    };
    public static final int[] darkKeys = {
        Drawables.key_darkBackground, Drawables.key_darkText,
        Drawables.key_darkHint, Drawables.key_darkLink, Drawables.key_darkAccent
    };
    // Three background tint keys, blended in only for the dark variant
    public static final int[] tintKeys = {
        Drawables.key_darkTint1, Drawables.key_darkTint2, Drawables.key_darkTint3
    };

    // --- Theme color resolution ---

    public static int resolveBackground(ResourcesProvider rp, boolean forDark) {
        // For the dark variant, averaging happens only when the first tint slot is nonzero; a zero
        // there skips it even if other slots are set. The base color and every nonzero tint are
        // averaged channel by channel, keeping the base alpha, and integer division truncates. For
        // example, base (0,0,0) with tints (30,60,90) and (90,60,30) and a zero third tint gives
        // count 3 and (40,40,40).
        int base = Drawables.getColor(forDark ? darkKeys[0] : lightKeys[0], rp);

        if (forDark) {
            // If the tint slots are set in the theme, average them with the base bg
            int t0 = rp != null ? rp.getCurrentColor(tintKeys[0]) : Drawables.currentColors.get(tintKeys[0]);
            if (t0 != 0) {
                int sr = Color.red(base), sg = Color.green(base), sb = Color.blue(base);
                int count = 1;
                for (int k : tintKeys) {
                    int c = rp != null ? rp.getCurrentColor(k) : Drawables.currentColors.get(k);
                    if (c != 0) {
                        sr += Color.red(c);
                        sg += Color.green(c);
                        sb += Color.blue(c);
                        count++;
                    }
                }
                return Color.argb(Color.alpha(base), sr / count, sg / count, sb / count);
            }
        }

        return base;
    }

    /**
     * Compositing first turns translucent colors opaque against bg, and alpha is then dropped.
     * Locale.US keeps the hex digits ASCII.
     */
    public static String toHexColor(int color, int bg) {
        color = Drawables.compositeColor(bg, color);
        return String.format(Locale.US, "#%02x%02x%02x",
                Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Accumulates with h * 31 and lets overflow wrap. Any input that buildThemeJson or fontParams
     * reads must also be folded in here, or a change to it will not alter the hash.
     */
    public static int themeHash(ResourcesProvider rp, boolean forDark) {
        int h = (rp != null ? rp.isDark() : Drawables.currentTheme.isDark()) ? 1 : 0;
        int[] keys = forDark ? darkKeys : lightKeys;
        for (int key : keys)        h = h * 31 + Drawables.getColor(key, rp);
        if (forDark) {
            for (int key : tintKeys) h = h * 31 + (rp != null ? rp.getCurrentColor(key) : Drawables.currentColors.get(key));
        }
        // Button, button text and destructive colors
        h = h * 31 + Drawables.getColor(Drawables.key_button, rp);
        h = h * 31 + Drawables.getColor(Drawables.key_buttonText, rp);
        h = h * 31 + Drawables.getColor(Drawables.key_destructiveText, rp);
        // Font size and text paint size
        h = h * 31 + DeviceInfo.fontSize;
        Paint textPaint = Drawables.textPaint;
        // floatToIntBits lets the exact text size affect the hash. A missing paint contributes 0.
        h = h * 31 + (textPaint != null ? Float.floatToIntBits(textPaint.getTextSize()) : 0);
        // Padding
        h = h * 31 + WebEmbedCell.computeBasePadding();
        return h;
    }

    /** Font parameters: font size, line height (when a text paint is available) and padding. */
    public static JSONObject fontParams() throws JSONException {
        // lineHeight is (descent − ascent + leading) / textSize, clamped to 1..3 and rounded to
        // two decimals. For example, ascent −28, descent 7, leading 0 and size 30 give 35/30 =
        // 1.17. It is skipped when there is no paint or the size is zero, which avoids dividing by
        // zero. The padding is the base padding converted to dp and rounded after a fixed 8px, so
        // 24px at density 3 gives "8px 8px".
        JSONObject params = new JSONObject();
        params.put("fontSize", DeviceInfo.fontSize);
        Paint textPaint = Drawables.textPaint;
        if (textPaint != null && textPaint.getTextSize() > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float ratio = (fm.descent - fm.ascent + fm.leading) / textPaint.getTextSize();
            params.put("lineHeight", Math.round(Math.max(1f, Math.min(3f, ratio)) * 100) / 100d);
        }
        int padPx = WebEmbedCell.computeBasePadding();
        long padDp = Math.round(padPx / AndroidUtilities.density);
        params.put("padding", "8px " + padDp + "px");
        return params;
    }
}
