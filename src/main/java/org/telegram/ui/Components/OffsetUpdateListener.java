package org.telegram.ui.Components;

import spring.OffsetSpring;

/** Passes a popup bubble's offset on each frame: kind 0 to a HideCallback, kind 1 to an OffsetConsumer. */
public class OffsetUpdateListener implements OffsetSpring.UpdateListener {
    public final Object callback;
    public final BubbleView view;
    public final int kind;

    public OffsetUpdateListener(Object callback, BubbleView view, int kind) {
        this.callback = callback;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onSpringUpdate(float value, float velocity) {
        if (kind == 0) {
            ((HideCallback) callback).onHideProgress(view.getTranslationY());
        } else {
            ((OffsetConsumer) callback).accept(view.getTranslationY());
        }
    }
}
