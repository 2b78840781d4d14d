// Stand-in for a media library's internal iteration-finished interface (mangled name g2.p_2).
package g2;

public interface p_2 {
    void a(Object listener, d2.t_2 flags);
}
