package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** A story answer handed to the story viewer. */
public class ViewerTask extends FollowUpTask {
    public ViewerTask(Object a, Object b, Object c, Object d, int kind) {
        super(kind, a, b, c, d);
    }
}
