package panels;

/** A bottom sheet panel that refreshes its data and redraws. */
public class SheetPanel {
    public int refreshes;
    public boolean animated;

    public void refresh() {
        refreshes++;
    }

    public void update(boolean animated) {
        this.animated = animated;
    }
}
