package elements;

/** Animates a view's bounds toward the last target it was given. */
public class BoundsAnimator {
    public boolean running;
    public boolean queued;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void animateTo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        running = true;
    }
}
