/*
 * Holds one sign-in state object per account slot and reads that account's activation flag and
 * signed-in user from a private preferences file named after the slot. Instances are created
 * lazily and kept for the life of the process, and counting activated accounts walks every slot.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

/** Per-account sign-in state. */
public class UserConfig {
    public static final int MAX_ACCOUNT_COUNT = 4;
    public static int selectedAccount;
    /**
     * One slot per account index from 0 to MAX_ACCOUNT_COUNT - 1; any other index makes
     * getInstance throw ArrayIndexOutOfBoundsException.
     */
    private static final UserConfig[] instances = new UserConfig[MAX_ACCOUNT_COUNT];
    public final int currentAccount;

    private UserConfig(int account) {
        currentAccount = account;
    }

    public static synchronized UserConfig getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new UserConfig(account);
        }
        return instances[account];
    }

    /** The account's stored sign-in state: the activated flag and the signed-in user. */
    private SharedPreferences getPreferences() {
        // Account 2 reads the file "userconfig2", so each account's keys stay apart.
        return AppContext.applicationContext.getSharedPreferences("userconfig" + currentAccount, Context.MODE_PRIVATE);
    }

    public boolean isClientActivated() {
        return getPreferences().getBoolean("activated", false);
    }

    public TLRPC.User getCurrentUser() {
        final SharedPreferences preferences = getPreferences();
        // With no stored user id, nobody is signed in on this account.
        if (!preferences.contains("user_id")) {
            return null;
        }
        // A new User is built from the stored keys on every call, so edits to the returned object
        // are not written back.
        final TLRPC.User user = new TLRPC.User();
        user.id = preferences.getLong("user_id", 0);
        user.first_name = preferences.getString("first_name", null);
        user.last_name = preferences.getString("last_name", null);
        user.username = preferences.getString("username", null);
        user.phone = preferences.getString("phone", null);
        return user;
    }

    public static int getActivatedAccountsCount() {
        int count = 0;
        for (int a = 0; a < MAX_ACCOUNT_COUNT; a++) {
            // Each slot's instance is created here if it was not already; with slots 0 and 2
            // activated the count is 2.
            if (getInstance(a).isClientActivated()) {
                count++;
            }
        }
        return count;
    }
}
