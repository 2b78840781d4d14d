/*
 * Each run refreshes the fragment's tunnel status and posts itself again one second later.
 */
package tasks;

import app.taltetro.TaltetroCenterFragment;

import org.telegram.messenger.AndroidUtilities;

/** Refreshes the Center's tunnel card every second while the screen is resumed. */
public final class StatusRefreshTask implements Runnable {
    public final int kind;
    public final TaltetroCenterFragment fragment;

    public StatusRefreshTask(TaltetroCenterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop, and the task must be posted again to restart
        // it.
        if (!fragment.resumed) {
            return;
        }
        fragment.refreshTunnelStatus();
        AndroidUtilities.runOnUIThread(this, 1000L);
    }
}
