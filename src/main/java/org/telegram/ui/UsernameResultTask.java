package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A username answer the screen shows as a fixed message. */
public class UsernameResultTask extends FollowUpTask {
    public UsernameResultTask(Object a, Object b, int kind) {
        super(kind, a, b);
    }
}
