package org.telegram.ui;

import org.telegram.messenger.FollowUpTask;

/** An attach-menu bot answer handed to its screen. */
public class AttachMenuBotTask extends FollowUpTask {
    public AttachMenuBotTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
