// Stand-in for a media library's internal events wrapper (mangled name d2.b1_2): holds its flag set.
package d2;

public class b1_2 {
    public final t_2 flags;

    public b1_2(t_2 flags) {
        this.flags = flags;
    }
}
