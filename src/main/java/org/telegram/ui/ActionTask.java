package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A search or venue answer handed to its screen. */
public class ActionTask extends FollowUpTask {
    public ActionTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
