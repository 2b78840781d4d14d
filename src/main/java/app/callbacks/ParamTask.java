package app.callbacks;

import org.telegram.messenger.FollowUpTask;

/** Tells a gift panel until when a gift cannot be resold. */
public class ParamTask extends FollowUpTask {
    public ParamTask(Object a, Object b, Object c, int kind) {
        super(kind, a, b, c);
    }
}
