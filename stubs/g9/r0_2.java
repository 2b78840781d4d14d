// Stand-in for a collections library's internal immutable multiset (mangled name g9.r0_2).
package g9;

import java.util.AbstractCollection;
import java.util.Set;

public abstract class r0_2 extends AbstractCollection {
    public static int d;

    /** The entries (o1_2) of this multiset. */
    public abstract Set p();
}
