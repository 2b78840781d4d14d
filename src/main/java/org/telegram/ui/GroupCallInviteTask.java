package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A group call answer handed to its screen. */
public class GroupCallInviteTask extends FollowUpTask {
    public GroupCallInviteTask(Object a, Object b, Object c, Object d, int kind) {
        super(kind, a, b, c, d);
    }

    public GroupCallInviteTask(Object a, Object b, Object c, Object d) {
        super(0, a, b, c, d);
    }
}
