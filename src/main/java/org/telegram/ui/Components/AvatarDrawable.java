/*
 * Paints a placeholder avatar. setInfo picks a background colour from the user id and builds up to
 * two initials. draw fills a circle sized to the shorter side of the bounds and centres the
 * initials on it. A null user gets the first colour and no text.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

/** A user's placeholder picture: a circle in a colour picked by the user id, with the initials on it. */
public class AvatarDrawable extends Drawable {
    /**
     * setInfo indexes these seven colours by user id modulo their count.
     */
    private static final int[] COLORS = {0xFFE56555, 0xFFF28C48, 0xFF8E85EE, 0xFF76C84D, 0xFF5FBED5, 0xFF549CDD, 0xFFF2749A};
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null; empty means draw paints the circle only.
     */
    private String initials = "";

    public AvatarDrawable(Theme.ResourcesProvider resourcesProvider) {
        backgroundPaint.setColor(COLORS[0]);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setInfo(TLRPC.User user) {
        // Cleared first, so a reused drawable never keeps the previous user's letters.
        initials = "";
        if (user == null) {
            backgroundPaint.setColor(COLORS[0]);
            return;
        }
        // The remainder keeps the index in 0..6, and abs folds negative ids: id 10 and id -10 both
        // give index 3.
        backgroundPaint.setColor(COLORS[(int) Math.abs(user.id % COLORS.length)]);
        if (!TextUtils.isEmpty(user.first_name)) {
            // One letter from each non-empty name: "Anna" with "Smith" gives "AS", and a first
            // name alone gives one letter.
            initials += user.first_name.substring(0, 1);
        }
        if (!TextUtils.isEmpty(user.last_name)) {
            initials += user.last_name.substring(0, 1);
        }
        // toUpperCase() follows the device's default locale.
        initials = initials.toUpperCase();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final float size = Math.min(bounds.width(), bounds.height());
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2f, backgroundPaint);
        if (!initials.isEmpty() && size > 0) {
            // Letters take 40% of the circle: a 100px circle gets 40px text.
            textPaint.setTextSize(size * 0.4f);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs' middle sits on the centre.
            canvas.drawText(initials, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the background is filtered; the initials keep their white.
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
