package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** Shows that a statistics graph could not be loaded. */
public class StatsGraphErrorTask extends FollowUpTask {
    public StatsGraphErrorTask(int kind, Object a, Object b) {
        super(kind, a, b);
    }
}
