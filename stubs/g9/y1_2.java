// Stand-in for a collections library's internal regular immutable multiset (mangled name g9.y1_2).
package g9;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class y1_2 extends r0_2 implements m1 {
    public static final y1_2 n = new y1_2(new p1_2());
    public final p1_2 e;

    public y1_2(p1_2 counts) {
        this.e = counts;
    }

    /** The distinct elements. */
    public q0_2 o() {
        return new q0_2(e.c);
    }

    @Override
    public Set p() {
        Set entries = new LinkedHashSet();
        for (int i = 0; i < e.c; i++) {
            entries.add(new o1_2(e.a[i], e.b[i]));
        }
        return entries;
    }

    @Override
    public Iterator iterator() {
        ArrayList all = new ArrayList();
        for (int i = 0; i < e.c; i++) {
            for (int k = 0; k < e.b[i]; k++) {
                all.add(e.a[i]);
            }
        }
        return all.iterator();
    }

    @Override
    public int size() {
        // The size is summed over the counts on each call here, whereas the library's multiset
        // works out its size once, when it is built.
        int size = 0;
        for (int i = 0; i < e.c; i++) {
            size += e.b[i];
        }
        return size;
    }
}
