package format;

/** Starts a key text: a prefix, a number and a separator, left open for more parts. */
public final class TextFormat {

    public static StringBuilder concat(int value, String prefix, String separator) {
        return new StringBuilder(prefix).append(value).append(separator);
    }
}
