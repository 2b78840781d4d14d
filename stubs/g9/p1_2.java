// Stand-in for a collections library's internal count map (mangled name g9.p1_2): keys a, counts b, size c.
package g9;

import java.util.Arrays;

public class p1_2 {
    public Object[] a = new Object[0];
    public int[] b = new int[0];
    public int c;

    /** Starts empty with room for capacity entries. */
    public void d(int capacity) {
        a = new Object[capacity];
        b = new int[capacity];
        c = 0;
    }

    /** Makes room for capacity entries. */
    public void a(int capacity) {
        if (capacity > a.length) {
            a = Arrays.copyOf(a, capacity);
            b = Arrays.copyOf(b, capacity);
        }
    }

    public void add(Object element, int count) {
        for (int i = 0; i < c; i++) {
            if (a[i].equals(element)) {
                b[i] += count;
                return;
            }
        }
        a(Math.max(c + 1, a.length * 2));
        a[c] = element;
        b[c] = count;
        c++;
    }
}
