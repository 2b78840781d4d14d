package org.telegram.ui.Cells;

/** Where a cell's content is drawn while the cell moves in a list animation. */
public class TransitionParams {
    public boolean active;
    public float offsetX;
    public float offsetY;
    /** Set while the cell animates a height change; deltaTop and deltaBottom move its edges. */
    public boolean animateChange;
    public float deltaTop;
    public float deltaBottom;
}
