package app.callbacks;

import org.telegram.messenger.FollowUpTask;

/** A request answer, or its error, handed to its screen. */
public class ErrorResultTask extends FollowUpTask {
    public ErrorResultTask(Object a, Object b, Object c, Object d, int kind) {
        super(kind, a, b, c, d);
    }

    public ErrorResultTask(Object a, Object b, Object c, Object d, Object e, int kind) {
        super(kind, a, b, c, d, e);
    }
}
