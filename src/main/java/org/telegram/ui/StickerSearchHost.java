package org.telegram.ui;

/** A sticker search screen: its search state and the query it shows now. */
public class StickerSearchHost {
    public final StickerSearchState state;
    public String query;

    public StickerSearchHost(StickerSearchState state) {
        this.state = state;
    }
}
