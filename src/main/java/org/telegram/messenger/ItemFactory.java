package org.telegram.messenger;

/** Localized texts of the app, looked up by their resource ids. */
public class ItemFactory {

    public static String getString(int resId, Object unused) {
        return AppContext.applicationContext.getString(resId);
    }

    public static String create(int resId, String key) {
        return getString(resId, key);
    }

    /** Whether the app is laid out right to left. */
    public static boolean isRtl;

    private static volatile ItemFactory instance;
    /** The locale the app's texts are shown in. */
    public final java.util.Locale currentLocale;

    private ItemFactory() {
        currentLocale = AppContext.applicationContext != null
                ? AppContext.applicationContext.getResources().getConfiguration().getLocales().get(0) : java.util.Locale.getDefault();
    }

    public static ItemFactory getInstance() {
        if (instance == null) {
            instance = new ItemFactory();
        }
        return instance;
    }

    public static String formatString(Object key, Object unused, int resId, Object... args) {
        return String.format(getInstance().currentLocale, getString(resId, key), args);
    }

    /** A count in at most four characters: 999, 1.2K, 15K, 3.4M. */
    public static String formatShortNumber(Object unused, int number) {
        if (number < 1000) {
            return Integer.toString(number);
        }
        final String[] suffixes = {"K", "M", "B"};
        double value = number;
        int index = -1;
        while (value >= 1000 && index < suffixes.length - 1) {
            value /= 1000;
            index++;
        }
        return (value < 10 ? String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10).replace(".0", "") : Integer.toString((int) value)) + suffixes[index];
    }
}
