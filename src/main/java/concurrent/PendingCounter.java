package concurrent;

/** Counts outstanding parts of a joined operation; it settles once, by completing or failing. */
public class PendingCounter {
    public final Object lock = new Object();
    public boolean finished;
    public long pending;
    public Exception failure;

    public PendingCounter(long pending) {
        this.pending = pending;
    }

    public void complete() {
        finished = true;
    }

    public void fail(Exception e) {
        failure = e;
        finished = true;
    }
}
