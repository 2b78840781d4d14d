package runnables;

import callbacks.ChatInfoHolder;

/** Applies a finished callback's state once its delay is over; code tells which post it was. */
public class PositionRunnable implements Runnable {
    public final ChatInfoHolder owner;
    public final int position;
    public final int code;

    public PositionRunnable(ChatInfoHolder owner, int position, int code) {
        this.owner = owner;
        this.position = position;
        this.code = code;
    }

    @Override
    public void run() {
        owner.applyState();
    }
}
