package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A sign-in, code or graph answer handed to its screen. */
public class AuthTask extends FollowUpTask {
    public AuthTask(Object a, Object b, Object c, Object d, Object e, int kind) {
        super(kind, a, b, c, d, e);
    }
}
