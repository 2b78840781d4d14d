package styles;

/** Colour styles of buttons: kind 1 is the default, kinds 2 to 4 are the three style colours. */
public class ButtonColorKind {

    /** The style colour number 1 to 3 of a kind, or 0 for the default and unknown kinds. */
    public static int ordinalOf(int kind) {
        return kind >= 2 && kind <= 4 ? kind - 1 : 0;
    }
}
