/*
 * Runs after a delay from a bot button press; if that button is still pressed, it clears its
 * pressed look, fires the long-press callback with haptic feedback and redraws.
 */
package tasks;

import android.util.StateSet;
import android.view.HapticFeedbackConstants;

import org.telegram.ui.Cells.BotButton;
import org.telegram.ui.Cells.ButtonsHostView;
import org.telegram.ui.Cells.InlineKeyboardHelper;

/** Long press on a bot button: acts only when the button at position is still the pressed one. */
public class PositionRunnable implements Runnable {
    public final InlineKeyboardHelper helper;
    public final int position;
    public final int code;

    public PositionRunnable(InlineKeyboardHelper helper, int position, int code) {
        this.helper = helper;
        this.position = position;
        this.code = code;
    }

    @Override
    public void run() {
        final ButtonsHostView host = helper.host;
        // A release or a press on another button changes pressedIndex, so a stale run does
        // nothing; the size check covers a button list that shrank.
        if (host.pressedIndex != position || position >= host.buttons.size()) {
            return;
        }
        final BotButton button = host.buttons.get(position);
        if (button.background != null) {
            button.background.setState(StateSet.NOTHING);
        }
        button.setPressed(false);
        // -1 marks no button as pressed, so another run for the same position returns early.
        host.pressedIndex = -1;
        if (host.listener != null && button.keyboardButton != null) {
            host.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            host.listener.onKeyboardButtonLongPressed(host, button.keyboardButton);
        }
        host.invalidateButtons();
    }
}
