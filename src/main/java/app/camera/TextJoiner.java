package app.camera;

/** Joins a number or a string with the texts around it. */
public final class TextJoiner {

    public static String join(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
