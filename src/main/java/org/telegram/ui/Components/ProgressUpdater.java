package org.telegram.ui.Components;

import org.telegram.messenger.AndroidUtilities;

/** Moves an inline video's progress to the player's position, every 16 ms while it plays. */
public class ProgressUpdater implements Runnable {
    public final InlineVideoView view;
    public int updates;

    public ProgressUpdater(InlineVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        updates++;
        view.progress = view.player.getCurrentPosition();
        view.invalidate();
        if (view.playButton.playing) {
            AndroidUtilities.runOnUIThread(this, 16L);
        }
    }
}
