package render;

/** Index of the frame waiting to be drawn, -1 for none. */
public class RenderState {
    public int pendingIndex;
}
