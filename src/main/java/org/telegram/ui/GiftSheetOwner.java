package org.telegram.ui;

/** Whatever opens gift sheets over a chat screen. */
public class GiftSheetOwner {
    public final ChatActivity fragment;

    public GiftSheetOwner(ChatActivity fragment) {
        this.fragment = fragment;
    }
}
