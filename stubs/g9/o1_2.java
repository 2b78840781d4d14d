// Stand-in for a collections library's internal multiset entry (mangled name g9.o1_2): element a, count a().
package g9;

public class o1_2 {
    public final Object a;
    private final int count;

    public o1_2(Object element, int count) {
        this.a = element;
        this.count = count;
    }

    public int a() {
        return count;
    }
}
