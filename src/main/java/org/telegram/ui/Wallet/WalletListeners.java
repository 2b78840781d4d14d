package org.telegram.ui.Wallet;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runnables told when the wallet state changes; held weakly. */
public class WalletListeners {
    public static final CopyOnWriteArrayList<WeakReference<Runnable>> listeners = new CopyOnWriteArrayList<>();
}
