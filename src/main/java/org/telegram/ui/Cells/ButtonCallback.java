package org.telegram.ui.Cells;

/** Redraws a button's host while the button animates; mode 1 is for separators, which redraw the whole cell. */
public class ButtonCallback implements Runnable {
    public final ButtonsHostView host;
    public final int mode;

    public ButtonCallback(ButtonsHostView host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            host.invalidateButtons();
        } else {
            host.invalidate();
        }
    }
}
