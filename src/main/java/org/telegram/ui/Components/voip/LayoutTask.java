package org.telegram.ui.Components.voip;

/** Posted layout work of a mosaic: mode 0 checks the window's shape, mode 1 starts the transition. */
public class LayoutTask implements Runnable {
    public final PipMosaicView view;
    public final int mode;

    public LayoutTask(PipMosaicView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            view.startTransition();
        } else {
            PipMosaicView.checkLayout(view);
        }
    }
}
