/* Stands in for a peer's avatar or emoji status, loaded over the network: a plain circle that keeps the listener and alpha set on it. */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PeerDrawable extends Drawable {
    public final int type;
    public final int account;
    public final long peerId;
    public Runnable updateListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PeerDrawable(int type, int account, long peerId) {
        this.type = type;
        this.account = account;
        this.peerId = peerId;
        paint.setColor(0xff5b9bd5);
    }

    public void setUpdateListener(Runnable listener) {
        updateListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), getBounds().width() / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
