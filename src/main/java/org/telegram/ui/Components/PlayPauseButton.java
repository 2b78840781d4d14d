package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

/** A button that shows pause while playing and play otherwise. */
public class PlayPauseButton extends View {
    public boolean playing;

    public PlayPauseButton(Context context) {
        super(context);
    }

    public void setPlaying(boolean playing, boolean animated) {
        this.playing = playing;
        invalidate();
    }
}
