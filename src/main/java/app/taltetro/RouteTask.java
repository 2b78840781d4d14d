/*
 * Runs one of three actions for the center fragment, chosen by mode. Mode 0 opens the account
 * switch dialog, mode 1 starts a SOCKS5 reachability probe on a new thread, and any other value
 * refreshes the theme. Other files post it to the UI thread, for example mode 2 seven seconds
 * after the fast route toggle.
 */
package app.taltetro;

public final class RouteTask implements Runnable {
    public final int mode;
    public final TaltetroCenterFragment owner;

    public RouteTask(TaltetroCenterFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AccountSwitchDialog.show(owner);
                return;
            case 1:
                // The text is set before the thread starts, so the user sees progress while the
                // probe runs off the UI thread.
                owner.trafficView.setText("Проверка SOCKS5 -> Telegram DC2:443...");
                SettingToggleListener settingToggleListener = new SettingToggleListener(owner, 2);
                new Thread(new Socks5ProbeTask(settingToggleListener, 0), "taltetro-csqtt-probe").start();
                return;
            default:
                this.owner.refreshTheme();
                return;
        }
    }
}
