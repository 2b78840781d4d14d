/* Stands in for a library's wrapper of a callback under its shrunk name. */
package d2;

public class v {
    public final u_2 callback;

    public v(u_2 callback) {
        this.callback = callback;
    }
}
