package org.telegram.messenger;

/** A client-side button action; type 1 and 2 show the loading state, 2 and 3 can be locked, 4 shows an arrow. */
public class ButtonAction extends ButtonData {
    public final int type;

    public ButtonAction(int type, CharSequence text) {
        super(text);
        this.type = type;
    }
}
