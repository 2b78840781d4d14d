/*
 * Stand-in for a library-internal helper of androidx (obfuscated name): sets a view's tooltip.
 */
package androidx.emoji2.text;

import android.view.View;

public final class x_2 {

    public static void h(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
