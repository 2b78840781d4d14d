package app.ui;

/** A list item as bound to a view: its id and the paddings and trailing inset it asks for. */
public class Message {
    public long id;
    public boolean customTopPadding;
    public int topPadding;
    public boolean customBottomPadding;
    public int bottomPadding;
    public int endInset;
}
