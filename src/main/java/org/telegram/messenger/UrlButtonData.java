package org.telegram.messenger;

import org.telegram.tgnet.tl.TL_keyboard;

/** A button that carries a server keyboard button. */
public class UrlButtonData extends ButtonData {
    public final TL_keyboard.KeyboardButtonProto button;

    public UrlButtonData(TL_keyboard.KeyboardButtonProto button) {
        super(button.text);
        this.button = button;
    }
}
