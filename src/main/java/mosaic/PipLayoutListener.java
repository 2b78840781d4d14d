package mosaic;

/** Told when the picture-in-picture call's state or the mosaic's aspect ratio changes. */
public interface PipLayoutListener {
    void onStateChanged();
}
