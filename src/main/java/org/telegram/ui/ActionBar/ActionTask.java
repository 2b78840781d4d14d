package org.telegram.ui.ActionBar;

import org.telegram.messenger.FollowUpTask;

/** Tells a profile listener that its change was applied. */
public class ActionTask extends FollowUpTask {
    public ActionTask(Object a, int kind) {
        super(kind, a);
    }
}
