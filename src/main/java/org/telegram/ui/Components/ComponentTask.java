/*
 * A FollowUpTask whose constructor passes kind first, before the three objects.
 */
package org.telegram.ui.Components;

import org.telegram.messenger.FollowUpTask;

/** A list panel update. */
public class ComponentTask extends FollowUpTask {
    public ComponentTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
