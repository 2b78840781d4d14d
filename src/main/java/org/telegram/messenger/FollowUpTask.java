package org.telegram.messenger;

/**
 * The UI follow-up of a request or storage result: the objects it was given and the kind of
 * reaction. The reacting screens are outside this build, so running one changes nothing here.
 */
public class FollowUpTask implements Runnable {
    public final Object[] args;
    public final int kind;

    protected FollowUpTask(int kind, Object... args) {
        this.kind = kind;
        this.args = args;
    }

    @Override
    public void run() {
    }
}
