// Stand-in for a library's internal function interface (mangled name f9.k_2): apply, and a releasable default.
package f9;

public interface k_2 {
    Object apply(Object obj);

    default void release() {
    }
}
