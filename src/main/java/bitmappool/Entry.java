package bitmappool;

/** What a pooled bitmap was made for. */
public class Entry {
    public final String key;

    public Entry(String key) {
        this.key = key;
    }
}
