package org.telegram.ui.ActionBar;

/** The app's colour theme. */
public class Theme {

    /** Supplies theme colours to a view instead of the app-wide theme. */
    public interface ResourcesProvider {
        default int getColor(int key) {
            return Theme.getColor(key, null);
        }
    }

    /** Colour key of the window background. */
    public static final int key_windowBackground = 0;
    private static final android.util.SparseIntArray currentColors = new android.util.SparseIntArray();

    static {
        currentColors.put(key_windowBackground, 0xffffffff);
    }

    /** Whether the current theme has a colour for key. */
    public static boolean hasColor(int key) {
        return currentColors.indexOfKey(key) >= 0;
    }

    /** A colour of the given provider, or of the current theme when it is null. */
    public static int getColor(int key, ResourcesProvider provider) {
        if (provider != null) {
            return provider.getColor(key);
        }
        return currentColors.get(key);
    }
}
