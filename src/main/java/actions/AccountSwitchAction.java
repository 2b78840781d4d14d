package actions;

import android.app.Dialog;

import org.telegram.messenger.UserConfig;

/** Closes the accounts dialog and makes the chosen account the selected one; the active account only closes it. */
public final class AccountSwitchAction implements Runnable {
    public final Dialog dialog;
    public final int account;
    public final int currentAccount;
    public final int kind;

    public AccountSwitchAction(Dialog dialog, int account, int currentAccount, int kind) {
        this.dialog = dialog;
        this.account = account;
        this.currentAccount = currentAccount;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.dismiss();
        if (account != currentAccount) {
            UserConfig.selectedAccount = account;
        }
    }
}
