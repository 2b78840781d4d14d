package org.telegram.messenger;

/** One button under a message: its label, its optional peer or resource icon and its colour style. */
public class ButtonData {
    public CharSequence text;
    public long iconPeerId;
    public int iconRes;
    /** Colour style; 1 is the default one. */
    public int kind = 1;

    public ButtonData(CharSequence text) {
        this.text = text;
    }

    public long getId() {
        return iconPeerId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public CharSequence getText() {
        return text;
    }

    public int getKind() {
        return kind;
    }
}
