package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A changed username, or an edit error, handed to its screen. */
public class UsernameUpdateTask extends FollowUpTask {
    public UsernameUpdateTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
