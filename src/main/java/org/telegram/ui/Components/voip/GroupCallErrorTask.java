package org.telegram.ui.Components.voip;

import org.telegram.messenger.FollowUpTask;

/** Shows that a group call could not be started or joined. */
public class GroupCallErrorTask extends FollowUpTask {
    public GroupCallErrorTask(int kind, Object a, Object b) {
        super(kind, a, b);
    }
}
