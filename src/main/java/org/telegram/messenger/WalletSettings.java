package org.telegram.messenger;

/** The account's wallet option: whether the wallet is on. */
public class WalletSettings {
    public volatile boolean enabled;
}
