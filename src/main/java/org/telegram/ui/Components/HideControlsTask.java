package org.telegram.ui.Components;

import org.telegram.ui.Components.voip.PipMosaicView;

/** Posted to hide a view's picture-in-picture content; mode tells which view. */
public class HideControlsTask implements Runnable {
    public final Object owner;
    public final int mode;

    public HideControlsTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 15) {
            ((PipMosaicView) owner).hide();
        }
    }
}
