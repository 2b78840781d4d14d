/*
 * Passes a spring's end event on to a GroupCallHolder, so the holder learns that the hide has
 * finished.
 */
package org.telegram.ui.Components;

import spring.OffsetSpring;

/** Tells that a popup bubble has finished hiding. */
public class HideEndListener implements OffsetSpring.EndListener {
    public final GroupCallHolder callback;
    public final int kind;

    public HideEndListener(GroupCallHolder callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSpringEnd(float value) {
        // The spring's final value and the kind are not used here.
        callback.onHidden();
    }
}
