/*
 * Links a spring's end to a bubble's show callback: when the OffsetSpring settles, onShown fires.
 */
package app.callbacks;

import org.telegram.ui.Components.BubbleView;
import org.telegram.ui.Components.ShowCallback;

import spring.OffsetSpring;

/** Tells that a popup bubble has finished showing. */
public class ShowEndListener implements OffsetSpring.EndListener {
    public final int kind;
    public final BubbleView view;
    public final ShowCallback callback;

    public ShowEndListener(int kind, BubbleView view, ShowCallback callback) {
        this.kind = kind;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onSpringEnd(float value) {
        // The final spring value is ignored, and kind and view are only held.
        callback.onShown();
    }
}
