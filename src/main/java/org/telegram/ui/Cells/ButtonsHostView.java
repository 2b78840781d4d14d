package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatMessage;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.ActionBar.ResourcesProvider;

/** A message cell that shows the message's bot buttons below its content. */
public class ButtonsHostView extends FrameLayout {
    public final ArrayList<BotButton> buttons = new ArrayList<>();
    public final InlineKeyboardHelper keyboardHelper;
    public ChatMessage chatMessage;
    public ActionCellDelegate listener;
    public ResourcesProvider resourcesProvider;
    public final TransitionParams transitionParams = new TransitionParams();
    public final RectF rect = new RectF();
    public final int[] pressedState = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public int accountId;
    /** Left of the message content and top of the buttons, in px. */
    public int contentLeft;
    public int buttonsTop;
    /** Index in buttons of the pressed button, -1 for none. */
    public int pressedIndex = -1;
    public int contentHeight;
    public int lastLayoutY;
    public int buttonsWidth;
    public int maxWidth;
    public int compactContentWidth;
    public boolean compact;
    public boolean highlighted;
    public boolean isAvatarHidden;
    public boolean isDetached;
    public boolean isPaymentMessage;
    public boolean isPaymentReady;
    public boolean hasLargeHeader;
    /** The keyboard button whose request is in flight, drawn with a loader. */
    public TL_keyboard.KeyboardButtonProto loadingButton;

    public ButtonsHostView(Context context) {
        super(context);
        setWillNotDraw(false);
        keyboardHelper = new InlineKeyboardHelper(this);
    }

    public float getTouchY(MotionEvent event) {
        return event.getY();
    }

    public int getWidthForButtons() {
        return buttonsWidth;
    }

    public boolean isCompact() {
        return compact;
    }

    public int getCompactLeft() {
        return (getMeasuredWidth() - buttonsWidth) / 2;
    }

    public int getCompactContentWidth() {
        return compactContentWidth;
    }

    public int getParentWidth() {
        return getParent() instanceof View ? ((View) getParent()).getMeasuredWidth() : AndroidUtilities.displaySize.x;
    }

    public void invalidateButtons() {
        invalidate();
    }

    /** Paints come ready from the theme; nothing is left to set before drawing. */
    public void prepareDraw() {
    }

    public Paint getThemePaint(String key) {
        return Drawables.getThemedPaint(key, resourcesProvider);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean hasPaintedState(TL_keyboard.KeyboardButtonProto button) {
        return button != null && button == loadingButton;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        keyboardHelper.draw(canvas, buttons, 255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return keyboardHelper.handleTouch(event) || super.onTouchEvent(event);
    }

    /** The time shown under a message: its send time, or its edit time after an edit. */
    public static String getTimeString(ChatMessage message, ChatMessage shown, boolean edited, int editDate) {
        final int date = edited && editDate != 0 ? editDate : shown.messageOwner.date;
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(date * 1000L);
        final String time = String.format(java.util.Locale.US, "%02d:%02d", calendar.get(java.util.Calendar.HOUR_OF_DAY), calendar.get(java.util.Calendar.MINUTE));
        return edited ? "edited " + time : time;
    }
}
