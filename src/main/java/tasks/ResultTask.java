package tasks;

import org.telegram.messenger.FollowUpTask;

/** A request result handed to the screen that asked. */
public class ResultTask extends FollowUpTask {
    public ResultTask(Object a, Object b, Object c, Object d, Object e, int kind) {
        super(kind, a, b, c, d, e);
    }

    public ResultTask(Object a, Object b, Object c, Object d, Object e) {
        super(0, a, b, c, d, e);
    }
}
