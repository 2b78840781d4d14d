package org.telegram.ui.web;

import org.telegram.messenger.FollowUpTask;

/** Shows a profile edit error. */
public class WebRunnable extends FollowUpTask {
    public WebRunnable(int kind, Object a, Object b) {
        super(kind, a, b);
    }
}
