package screens;

import android.view.View;

/** The wallet balance line: an animated amount followed by its currency suffix. */
public class BalanceHeader {
    public View suffixView;
    public AmountText amountText;

    public static class AmountText {
        public float animatedWidth;

        public float getAnimatedWidth() {
            return animatedWidth;
        }
    }
}
