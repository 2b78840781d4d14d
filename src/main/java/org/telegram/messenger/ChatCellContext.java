package org.telegram.messenger;

import android.view.View;

import org.telegram.ui.Cells.ButtonsHostView;

/**
 * What a part of a chat message cell knows about where it is shown: the message, the cell view
 * and the list's delegate, the cell's side padding and whether the neighbouring messages touch it.
 */
public class ChatCellContext {

    /** The chat list's handling of cells whose height changed. */
    public interface HeightDelegate {
        void animateHeightChange(View cell, boolean animated, boolean visible);

        void applyHeightChange(View cell, boolean animated, boolean visible);
    }

    public ChatMessage messageObject;
    public ButtonsHostView cell;
    public HeightDelegate cellDelegate;
    public int sidePadding;
    /** Width in px of the bubble's content, which the cell's parts take when they are made. */
    public int contentWidth;
    public boolean topNeighbor;
    public boolean topLeftNeighbor;

    public ChatCellContext(ChatMessage messageObject) {
        this.messageObject = messageObject;
    }

    public boolean isOutgoing() {
        return messageObject != null && messageObject.isOutgoing();
    }

    public boolean hasTopNeighbor() {
        return topNeighbor;
    }

    public boolean hasTopLeftNeighbor() {
        return topLeftNeighbor;
    }

    /** The cell's parts changed size: the cell is measured again. */
    public void invalidateLayout() {
        if (cell != null) {
            cell.requestLayout();
        }
    }
}
