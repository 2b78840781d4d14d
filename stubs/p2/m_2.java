// Stand-in for a library's internal callback interface (mangled name p2.m_2): only call().
package p2;

public interface m_2 {
    void call();
}
