package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** Closes or updates the dialogs of a request. */
public class ActionBarArrayTask extends FollowUpTask {
    public ActionBarArrayTask(Object a, int kind) {
        super(kind, a);
    }
}
