// Stand-in for a collections library's internal multiset builder (mangled name g9.p0_2).
package g9;

public class p0_2 {
    public p1_2 a;
    public boolean b;

    public p0_2 c(int count, Object element) {
        if (count > 0) {
            a.add(element, count);
        }
        return this;
    }

    public p0_2 a(Object element) {
        return c(1, element);
    }
}
