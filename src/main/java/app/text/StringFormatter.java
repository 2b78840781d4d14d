package app.text;

/** Finishes a text that a StringBuilder has started: appends a value and a suffix. */
public final class StringFormatter {

    public static String build(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
