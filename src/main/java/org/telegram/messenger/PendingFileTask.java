package org.telegram.messenger;

/** A file of a pending group, done when its key leaves the group. */
public class PendingFileTask {
    public final PendingFileGroup group;

    public PendingFileTask(PendingFileGroup group) {
        this.group = group;
    }
}
