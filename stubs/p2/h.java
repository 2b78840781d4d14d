/* Stands in for a library object under its shrunk name that takes two listeners: e sets one, b the other. */
package p2;

public class h {
    public Object firstListener;
    public Object secondListener;

    public void e(Object listener) {
        firstListener = listener;
    }

    public void b(Object listener) {
        secondListener = listener;
    }
}
