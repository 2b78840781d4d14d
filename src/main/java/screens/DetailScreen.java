package screens;

/** A wallet detail screen. */
public class DetailScreen {
    public boolean closed;

    public void onBackPressed() {
        closed = true;
    }
}
