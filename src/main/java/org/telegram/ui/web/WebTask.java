package org.telegram.ui.web;

import org.telegram.messenger.FollowUpTask;

/** A browser request answer handed to the browser view. */
public class WebTask extends FollowUpTask {
    public WebTask(Object a, Object b, Object c, Object d, Object e) {
        super(0, a, b, c, d, e);
    }
}
