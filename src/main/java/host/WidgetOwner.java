package host;

/** Marks widget hosts that the widget cache owns; those hosts log, store sizes and save data. */
public final class WidgetOwner {
}
