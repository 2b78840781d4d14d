// Stand-in for a collections library's internal element-set view (mangled name g9.q0_2): its size only.
package g9;

public class q0_2 {
    private final int size;

    public q0_2(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }
}
