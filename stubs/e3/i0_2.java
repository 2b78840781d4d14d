/* Stands in for a library's listener registry under its shrunk name: g adds a wrapped callback. */
package e3;

import java.util.ArrayList;

public class i0_2 {
    public final ArrayList<d2.v> registered = new ArrayList<>();

    public void g(d2.v callback) {
        registered.add(callback);
    }
}
