// Stand-in for a library's overlay session: whether it is visible.
package sessions;

public class OverlaySession {
    public boolean visible;

    public void setVisible(boolean visible, boolean animated) {
        this.visible = visible;
    }
}
