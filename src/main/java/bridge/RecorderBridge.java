package bridge;

/** Links a recording session's events to the view that shows it. */
public class RecorderBridge {
    public Object view;
}
