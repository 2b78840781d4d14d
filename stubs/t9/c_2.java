// Stand-in for a library's internal component factory interface (mangled name t9.c_2).
package t9;

public interface c_2 {
    Object z1(la.t_2 container);
}
