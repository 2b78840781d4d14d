package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;

/** A video played inside a message, with its play button and progress. */
public class InlineVideoView extends FrameLayout {
    public VideoPlayer player;
    public boolean durationKnown;
    /** The player's position in ms that the progress shows. */
    public long progress;
    public PlayPauseButton playButton;
    public final ProgressUpdater progressUpdater = new ProgressUpdater(this);

    public InlineVideoView(Context context) {
        super(context);
    }
}
