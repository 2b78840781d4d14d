package grid;

/** The rows of a message keyboard, with a bit per row that puts a separator below it. */
public class KeyboardRows {
    /** Bit i set: a separator follows row i. */
    public int separatorMask;
    /** The buttons, as org.telegram.messenger.ButtonData[][]. */
    public Object rows;

    public KeyboardRows(Object rows, int separatorMask) {
        this.rows = rows;
        this.separatorMask = separatorMask;
    }
}
