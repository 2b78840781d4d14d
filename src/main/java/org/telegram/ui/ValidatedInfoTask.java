package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** Validated payment details handed to the payment screen. */
public class ValidatedInfoTask extends FollowUpTask {
    public ValidatedInfoTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
