/* Stands in for the emoji engine that swaps emoji in a text for images drawn from its bundled sets: the text comes back as given. */
package org.telegram.messenger;

import android.graphics.Paint;

public class TextFormatter {

    public static CharSequence format(CharSequence text, Paint.FontMetricsInt fontMetrics, boolean large, Object[] emojiOnly, int alignment) {
        return text;
    }
}
