package org.telegram.tgnet;

import org.telegram.messenger.UserConfig;

/** Per-account connection to the messenger's servers. */
public class ConnectionsManager {
    public static final int ConnectionStateConnecting = 1;
    public static final int ConnectionStateWaitingForNetwork = 2;
    public static final int ConnectionStateConnected = 3;
    private static final ConnectionsManager[] instances = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];
    public final int currentAccount;
    private volatile int connectionState = ConnectionStateWaitingForNetwork;
    private volatile boolean pushConnectionEnabled;

    private ConnectionsManager(int account) {
        currentAccount = account;
    }

    public static synchronized ConnectionsManager getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new ConnectionsManager(account);
        }
        return instances[account];
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isPushConnectionEnabled() {
        return pushConnectionEnabled;
    }
}
