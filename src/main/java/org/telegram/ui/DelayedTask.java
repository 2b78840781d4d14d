package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A screen update run after a short delay. */
public class DelayedTask extends FollowUpTask {
    public DelayedTask(Object a, int kind) {
        super(kind, a);
    }
}
