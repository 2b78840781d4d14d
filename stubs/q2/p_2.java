// Stand-in for a library's internal session (mangled name q2.p_2): h() checks it, Z.b is its source.
package q2;

public class p_2 {
    public final Holder Z = new Holder();
    public boolean checked;

    public void h() {
        checked = true;
    }

    public static class Holder {
        public Object b;
    }
}
