package app.ui;

/** The media layout state of one item in a ChatView. */
public class ListItem {
    public int state;
    public float progress;
    public boolean ready;
    public String path;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean video;
    public int duration;
}
