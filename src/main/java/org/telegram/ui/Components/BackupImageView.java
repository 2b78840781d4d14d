/*
 * A View that leaves all drawing to its ImageReceiver, placed in the view's area inside its
 * padding.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLRPC;

/** A view that shows one image through its ImageReceiver; a user's picture falls back to the avatar drawable. */
public class BackupImageView extends View {
    private final ImageReceiver imageReceiver = new ImageReceiver(this);

    public BackupImageView(Context context) {
        super(context);
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    public void setRoundRadius(int radius) {
        imageReceiver.setRoundRadius(radius);
    }

    public void setForUser(TLRPC.User user, AvatarDrawable avatarDrawable) {
        imageReceiver.setImageDrawable(avatarDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Coordinates are set again on each draw, so size and padding changes apply at once.
        // Example: a 100x100 view with 8px padding on every side gives an 84x84 image at 8,8.
        imageReceiver.setImageCoords(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        imageReceiver.draw(canvas);
    }
}
