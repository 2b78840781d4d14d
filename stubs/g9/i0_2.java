// Stand-in for a library's internal helpers (mangled name g9.i0_2): q hands its argument on.
package g9;

public class i0_2 {
    public static Object q(Object value) {
        return value;
    }
}
