package app.callbacks;

import org.telegram.messenger.FollowUpTask;

/** A business bot change handed to its screen. */
public class SwitchRunnable extends FollowUpTask {
    public SwitchRunnable(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
