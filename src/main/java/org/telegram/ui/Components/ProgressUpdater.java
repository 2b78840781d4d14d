package org.telegram.ui.Components;

/** Moves an inline video's progress bar to the player's position. */
public class ProgressUpdater implements Runnable {
    public final InlineVideoView view;
    public int updates;

    public ProgressUpdater(InlineVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        updates++;
        view.invalidate();
    }
}
