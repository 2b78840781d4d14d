package org.telegram.ui;

import org.telegram.ui.ActionBar.ChatActivityHost;

/** The premium features preview, opened at a given feature and source. */
public class PremiumPreviewFragment extends ChatActivityHost {
    public final int type;
    public final String source;
    public final ButtonLayout buttonLayout = new ButtonLayout();

    public PremiumPreviewFragment(int type, String source) {
        this.type = type;
        this.source = source;
    }

    /** The bottom button block; visibleHeight is the part of it on screen. */
    public static class ButtonLayout {
        public int visibleHeight;
    }
}
