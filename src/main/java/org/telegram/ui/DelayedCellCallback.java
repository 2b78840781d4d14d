/*
 * Stores a chat position, a host view and a mode for an inherited callback. When finished, it may
 * schedule a delayed PositionRunnable. applyState writes the position and a mode-specific
 * highlight state onto the ChatActivity, then redraws the view. Modes 0 and 1 have their own
 * branches; every other value takes the default.
 */
package org.telegram.ui;

import runnables.PositionRunnable;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Cells.ButtonsHostView;

public final class DelayedCellCallback extends callbacks.ChatInfoHolder {

    public final int mode;
    public final ChatActivity target;
    public final int position;
    public final ButtonsHostView view;

    public DelayedCellCallback(
        final ChatActivity target,
        final int position,
        final ButtonsHostView view,
        final int mode
    ) {
        super();
        this.mode = mode;
        this.target = target;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onFinished(boolean final_msg_id_not_needed) {
        // each mode posts its own follow-up action after a short delay
        switch (mode) {
            case 0: {
                // Nothing is scheduled when the flag is true; otherwise the runnable gets this
                // callback and the position and runs 240 ms later.
                if (!final_msg_id_not_needed) AndroidUtilities.runOnUIThread(new PositionRunnable(this, position, 19), 240L);
                break;
            }
            case 1: {
                if (!final_msg_id_not_needed) AndroidUtilities.runOnUIThread(new PositionRunnable(this, position, 22), 240L);
                break;
            }
            default: {
                if (!final_msg_id_not_needed) AndroidUtilities.runOnUIThread(new PositionRunnable(this, position, 23), 240L);
            }
        }
    }

    @Override
    public final void applyState() {
        switch (mode) {
            case 0: {
                target.highlightPosition = position;
                target.highlightState = 6;
                // The view is invalidated only after both fields are written, so the next redraw
                // sees the new values together.
                view.invalidate();
                break;
            }
            case 1: {
                target.highlightPosition = position;
                target.highlightState = 5;
                // Only mode 1 clears highlightCell; the other modes leave any stored cell
                // untouched.
                target.highlightCell = null;
                view.invalidate();
                break;
            }
            default: {
                target.highlightPosition = position;
                target.highlightState = 7;
                view.invalidate();
            }
        }
    }
}
