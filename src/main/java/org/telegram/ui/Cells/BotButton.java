package org.telegram.ui.Cells;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import org.telegram.messenger.ButtonAction;
import org.telegram.messenger.ButtonData;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.Components.LoadingDrawable;
import org.telegram.ui.Components.PeerDrawable;
import org.telegram.ui.Components.TextLayoutHolder;

/** One bot button under a message: what it does, where it sits and how it is drawn. */
public class BotButton {
    private static final long PRESS_MS = 120;
    private static final float PRESSED_SCALE = 0.96f;

    public final ButtonCallback callback;
    public ButtonData data;
    public TL_keyboard.KeyboardButtonProto keyboardButton;
    public ButtonAction action;
    public boolean isLocked;
    public boolean isSpacer;
    public boolean isInviteLink;
    /** Left edge and width as fractions of the host's buttons width. */
    public float leftFraction;
    public float widthFraction;
    /** Top in px below the host's buttons top, and height in px. */
    public int top;
    public int height;
    /** Bits: 1 first column, 2 last column, 4 first row, 8 last row. */
    public int corners;
    public TextLayoutHolder label;
    public Drawable background;
    public Drawable leadingIcon;
    public PeerDrawable loaderIcon;
    public LoadingDrawable loader;
    public final RectF bounds = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] radii = new float[8];
    public final Path path = new Path();
    private boolean pressed;
    private float pressProgress;
    private long lastPressUpdate;

    public BotButton(ButtonCallback callback) {
        this.callback = callback;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            lastPressUpdate = SystemClock.elapsedRealtime();
            callback.run();
        }
    }

    /** Scale to draw the button at: it eases toward PRESSED_SCALE while pressed and back after. */
    public float getPressScale() {
        final long now = SystemClock.elapsedRealtime();
        final float step = (now - lastPressUpdate) / (float) PRESS_MS;
        lastPressUpdate = now;
        final float target = pressed ? 1f : 0f;
        if (pressProgress != target) {
            pressProgress = pressed ? Math.min(1f, pressProgress + step) : Math.max(0f, pressProgress - step);
            callback.run();
        }
        return 1f - (1f - PRESSED_SCALE) * pressProgress;
    }
}
