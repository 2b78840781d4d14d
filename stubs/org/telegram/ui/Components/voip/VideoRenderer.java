/* Stands in for a video surface that the call engine renders a participant's frames into: it keeps the frame size and state a run sets. */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.view.View;

public class VideoRenderer extends View {
    public int frameWidth;
    public int frameHeight;
    public boolean released;
    private boolean firstFrameRendered;
    /** Runs on every frame. */
    public Runnable frameListener;

    public VideoRenderer(Context context) {
        super(context);
    }

    /** A frame of the given size has been drawn. */
    public void onFrame(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        firstFrameRendered = true;
        if (frameListener != null) {
            frameListener.run();
        }
    }

    public boolean isFirstFrameRendered() {
        return firstFrameRendered;
    }

    public void release() {
        released = true;
        firstFrameRendered = false;
    }
}
