package org.telegram.ui.Wallet;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_wallet;

/** The NFT gallery of a wallet screen: a list of items, open or closed, scrolled to a position. */
public class NftGalleryController {
    public final ArrayList<TL_wallet.nftItem> items = new ArrayList<>();
    public TL_wallet.nftItem openedItem;
    public int position = -1;

    public boolean isOpen() {
        return openedItem != null;
    }

    public int positionOf(TL_wallet.nftItem item) {
        return items.indexOf(item);
    }

    public void scrollTo(int position) {
        this.position = position;
    }

    public void open(TL_wallet.nftItem item) {
        openedItem = item;
    }
}
