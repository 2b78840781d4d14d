package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** New list contents handed to their screen. */
public class ListUpdateTask extends FollowUpTask {
    public ListUpdateTask(Object a, Object b, Object c, Object d, int kind) {
        super(kind, a, b, c, d);
    }
}
