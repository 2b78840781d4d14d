/*
 * Contract for showing and hiding a bubble view: each call takes the view and a start action,
 * along with callbacks.
 */
package org.telegram.ui.Components;

/** Shows and hides a popup bubble. */
public interface BubbleAnimator {
    void animateHide(BubbleView bubbleView, StartAction startAction, GroupCallHolder groupCallHolder, HideCallback hideCallback);

    void runPending(PendingAction pendingAction);

    void animateShow(BubbleView bubbleView, StartAction startAction, ShowCallback showCallback, OffsetConsumer offsetConsumer);
}
