package app.ui;

/** A view that presents one bound list item. */
public interface Presenter {
}
