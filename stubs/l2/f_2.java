// Stand-in for a media library's internal analytics collector (mangled name l2.f_2): holds its clock.
package l2;

public class f_2 {
    public final g2.g0_2 clock;

    public f_2(g2.g0_2 clock) {
        this.clock = clock;
    }
}
