package elements;

/** The confirmation step of the wallet send flow. */
public class ConfirmScreen {
    public boolean closed;

    public void onBackPressed() {
        closed = true;
    }
}
