// Stand-in for a media library's internal player listener (mangled name d2.c1_2): the called methods only.
package d2;

public interface c1_2 {
    void O(b1_2 events);

    void p(k2.m_2 error);

    void onRenderedFirstFrame();
}
