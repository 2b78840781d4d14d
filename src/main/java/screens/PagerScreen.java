package screens;

/** A paged wallet screen. */
public class PagerScreen {
    public int refreshes;

    public void refresh() {
        refreshes++;
    }
}
