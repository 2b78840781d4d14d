package org.telegram.ui.Components;

/** A chat part's deferred work, by kind: 15 checks a widget embed's height again. */
public final class AuthTask implements Runnable {
    private final Object target;
    private final int kind;

    public AuthTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 15) {
            ((WebEmbedCell) target).scheduleRefresh();
        }
    }
}
