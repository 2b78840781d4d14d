package org.telegram.ui.Wallet;

import org.telegram.tgnet.tl.TL_wallet;

/** Shows an NFT item in its screen's gallery. */
public class NftOpenAction {
    public NftScreen screen;
    public TL_wallet.nftItem item;
}
