package org.telegram.ui.ActionBar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;

/** Chat theme: colours by key, shared paints and small badge drawables. */
public class Drawables {
    public static final int keyButtonRipple = 0;
    public static final int keyCompactLoader = 1;
    public static final int keyStyleColor1 = 2;
    public static final int keyStyleColor2 = 3;
    public static final int keyStyleColor3 = 4;

    private static final int[] colors = {0x33ffffff, 0xffffffff, 0xffe05356, 0xff4fae4e, 0xff3e88f7,
            0xffffffff, 0xff000000, 0xff82868a, 0xff2678b6, 0xff3a8fd8, 0xff1c242e, 0xffffffff, 0xff7d8b99, 0xff62bcf9, 0xff64b5ef,
            0, 0, 0, 0xff50a7ea, 0xffffffff, 0xffe05356};
    private static final HashMap<String, Paint> paints = new HashMap<>();
    private static final HashMap<String, Drawable> drawables = new HashMap<>();

    public static final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Drawable buyIcon = createCircleDrawable(AndroidUtilities.dp(10), Color.WHITE);
    public static boolean highlightEnabled;

    static {
        highlightPaint.setColor(0x1effffff);
    }

    public static int getColor(int key, ResourcesProvider resourcesProvider) {
        final int color = resourcesProvider != null ? resourcesProvider.getCurrentColor(key) : currentColors.get(key);
        return color != 0 ? color : colors[key];
    }

    public static boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /** Scales the colour's alpha by factor, capped at fully opaque. */
    public static int multAlpha(float factor, int color) {
        int alpha = Math.min(255, Math.max(0, Math.round(Color.alpha(color) * factor)));
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static Paint getThemedPaint(String key, ResourcesProvider resourcesProvider) {
        Paint paint = paints.get(key);
        if (paint == null) {
            if ("paintChatBotButton".equals(key)) {
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(AndroidUtilities.dp(15));
                textPaint.setColor(Color.WHITE);
                paint = textPaint;
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0x66000000);
            }
            paints.put(key, paint);
        }
        return paint;
    }

    public static Drawable getDrawable(String key, ResourcesProvider resourcesProvider) {
        Drawable drawable = drawables.get(key);
        if (drawable == null) {
            drawable = createCircleDrawable(AndroidUtilities.dp(8), Color.WHITE);
            drawables.put(key, drawable);
        }
        return drawable;
    }

    /** A ripple with the given colour over a rect whose top and bottom corners have r1 and r2 dp. */
    public static Drawable roundedRect(int color, int r1, int r2) {
        float top = AndroidUtilities.dp(r1);
        float bottom = AndroidUtilities.dp(r2);
        ShapeDrawable mask = new ShapeDrawable(new RoundRectShape(new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, null, null));
        mask.getPaint().setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(color), null, mask);
    }

    public static Drawable createCircleDrawable(int size, int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public static boolean enabled = true;

    /** Drops the cached drawables, so they are made again in the current state. */
    public static void update(boolean animated) {
        drawables.clear();
    }

    /** Keys of the page colours for content on light and dark message bubbles. */
    public static final int key_lightBackground = 5;
    public static final int key_lightText = 6;
    public static final int key_lightHint = 7;
    public static final int key_lightLink = 8;
    public static final int key_lightAccent = 9;
    public static final int key_darkBackground = 10;
    public static final int key_darkText = 11;
    public static final int key_darkHint = 12;
    public static final int key_darkLink = 13;
    public static final int key_darkAccent = 14;
    /** Background tints of a dark theme; unset (0) by default. */
    public static final int key_darkTint1 = 15;
    public static final int key_darkTint2 = 16;
    public static final int key_darkTint3 = 17;
    public static final int key_button = 18;
    public static final int key_buttonText = 19;
    public static final int key_destructiveText = 20;

    /** Colours the current theme sets, by key; keys it leaves unset read 0 and use the defaults. */
    public static final android.util.SparseIntArray currentColors = new android.util.SparseIntArray();
    public static final ThemeInfo currentTheme = new ThemeInfo();
    /** Message text, time and views paints and icon, once the chat screen has made them. */
    public static TextPaint textPaint;
    public static Paint timePaint;
    public static Drawable viewsDrawable;

    public static class ThemeInfo {
        public volatile boolean dark;

        public boolean isDark() {
            return dark;
        }
    }

    /** color drawn over an opaque background, as one opaque colour. */
    public static int compositeColor(int background, int color) {
        final int alpha = Color.alpha(color);
        final int red = (Color.red(color) * alpha + Color.red(background) * (255 - alpha)) / 255;
        final int green = (Color.green(color) * alpha + Color.green(background) * (255 - alpha)) / 255;
        final int blue = (Color.blue(color) * alpha + Color.blue(background) * (255 - alpha)) / 255;
        return Color.argb(255, red, green, blue);
    }
}
