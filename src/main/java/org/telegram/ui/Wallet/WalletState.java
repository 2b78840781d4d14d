package org.telegram.ui.Wallet;

/** Whether the wallet state was loaded. */
public class WalletState {
    public static boolean isLoaded;
}
