package org.telegram.ui;

/** What a sticker search looks for: the account's sets of one type, maybe emoji sets only. */
public class StickerSearchState {
    public final int currentAccount;
    public final int stickerType;
    public boolean emojisOnly;

    public StickerSearchState(int account, int stickerType) {
        this.currentAccount = account;
        this.stickerType = stickerType;
    }

    public int getStickerType() {
        return stickerType;
    }

    /** The account whose local sets are searched. */
    public static int getType(StickerSearchState state) {
        return state.currentAccount;
    }
}
