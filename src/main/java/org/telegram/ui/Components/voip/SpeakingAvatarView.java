/*
 * Draws a filled circle centred in the view and, while speaking is set, a larger translucent ring
 * behind it whose size follows amplitude. Callers that change speaking or amplitude must request a
 * redraw themselves, since only setObject calls invalidate.
 */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLObject;

/** A peer's avatar circle, with a ring that grows with the voice's amplitude while speaking. */
public class SpeakingAvatarView extends View {
    public boolean speaking;
    /** Voice level, 0 to 1. */
    public float amplitude;
    public TLObject object;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeakingAvatarView(Context context) {
        super(context);
        paint.setColor(0xff5b9bd5);
        ringPaint.setColor(0x8057d27c);
    }

    public void setObject(TLObject object) {
        this.object = object;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        // The avatar's radius is a quarter of the smaller side: a 200x100 view gives cx 100, cy 50
        // and radius 25.
        final float radius = Math.min(cx, cy) * 0.5f;
        if (speaking) {
            // The ring reaches 2dp past the avatar at amplitude 0 and 10dp past it at amplitude 1.
            // It is drawn first so the avatar covers its middle.
            canvas.drawCircle(cx, cy, radius + AndroidUtilities.dp(2) + AndroidUtilities.dp(8) * amplitude, ringPaint);
        }
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
