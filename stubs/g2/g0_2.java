// Stand-in for a media library's internal clock-like source (mangled name g2.g0_2): a type only.
package g2;

public class g0_2 {
}
