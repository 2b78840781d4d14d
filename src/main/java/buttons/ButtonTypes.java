package buttons;

import org.telegram.tgnet.tl.TL_keyboard;

/** Type tests on keyboard buttons; a null button (an action button) is of no type. */
public class ButtonTypes {

    public static boolean isOfType(Object button, Class<?> type) {
        return type.isInstance(button);
    }

    /** The button as the given type, or null when it is not of that type. */
    public static Object cast(Object button, Class<?> type) {
        return type.isInstance(button) ? button : null;
    }

    public static boolean isWebView(Object button) {
        return button instanceof TL_keyboard.TL_inlineButtonTypeWebView;
    }
}
