package org.telegram.ui.Wallet;

/** A wallet screen that may hold an NFT gallery. */
public class NftScreen {
    public NftGalleryController gallery;
}
