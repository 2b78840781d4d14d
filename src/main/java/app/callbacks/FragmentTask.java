package app.callbacks;

import org.telegram.messenger.FollowUpTask;

/** Tells a dialog that no result was found. */
public class FragmentTask extends FollowUpTask {
    public FragmentTask(Object a, int kind) {
        super(kind, a);
    }
}
