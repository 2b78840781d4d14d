package org.telegram.ui.Wallet;

/** An entry of the wallet screen. */
public class WalletItem {
    public static final WalletItem[] ITEMS = new WalletItem[0];
}
