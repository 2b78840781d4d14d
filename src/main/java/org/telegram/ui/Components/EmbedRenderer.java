package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.telegram.utils.twidget.WidgetHost;
import org.telegram.utils.twidget.WidgetSandboxSession;
import org.telegram.utils.twidget.WidgetSpec;

/**
 * Draws a widget's current frame into an embed and passes the embed's touches to the widget in
 * dp. While active it keeps the widget visible to its session, and on activation and on each new
 * frame it has the embed check its height and rebuild its item views.
 */
public final class EmbedRenderer {
    public final EmbedHost embedHost;
    public final float density;
    public WidgetHost widget;
    public boolean hasWidget;
    /** Set while active; with hasContent or a pending frame, the embed is rendering. */
    public boolean ready;
    /** Bits 0 and 1: 2 alone means the embed is paused. */
    public int flags;
    public boolean hasContent;
    public long lastTouchTime;
    /** The frame drawn last; a different one makes the embed check its height and item views. */
    public WidgetSpec shownFrame;

    public EmbedRenderer(EmbedHost embedHost, float density) {
        this.embedHost = embedHost;
        this.density = density;
    }

    public boolean hasPendingFrame() {
        final WidgetSandboxSession session = widget == null ? null : widget.session;
        return session != null && session.currentRender != null;
    }

    /** Draws the frame; true while the widget animates and wants the next draw. */
    public boolean draw(Canvas canvas, int width) {
        final WidgetSpec frame = widget == null ? null : widget.currentFrame();
        if (ready && frame != shownFrame) {
            shownFrame = frame;
            embedHost.scheduleRefresh();
            embedHost.updateItemViews();
        }
        final Picture picture = frame == null ? null : frame.root.picture;
        hasContent = picture != null;
        if (picture == null) {
            return false;
        }
        canvas.clipRect(0, 0, width, embedHost.getEmbedHeight());
        canvas.drawPicture(picture);
        final WidgetSandboxSession session = widget.session;
        return ready && session != null && session.animating;
    }

    public boolean onTouch(MotionEvent event) {
        if (widget == null) {
            return false;
        }
        lastTouchTime = SystemClock.uptimeMillis();
        final int action = event.getActionMasked();
        widget.sendGesture(action, event.getX() / density, event.getY() / density, event.getPointerId(event.getActionIndex()),
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL, action == MotionEvent.ACTION_CANCEL,
                event.getPointerCount(), (int) (event.getEventTime() - event.getDownTime()));
        return true;
    }

    /** Unbinds the widget; its host stops drawing through this renderer. */
    public void reset() {
        if (widget != null && widget.viewHolder == this) {
            widget.viewHolder = null;
        }
        widget = null;
        hasWidget = false;
        hasContent = false;
    }

    public void setActive(boolean active) {
        ready = active;
        if (widget != null) {
            widget.setVisible(active);
        }
        if (active) {
            embedHost.scheduleRefresh();
            embedHost.updateItemViews();
        }
    }
}
