// Stand-in for a media library's internal event interface (mangled name g2.o_2).
package g2;

public interface o_2 {
    void invoke(Object listener);
}
