package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A failed payment request handed to its screen. */
public class ErrorTask extends FollowUpTask {
    public ErrorTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
