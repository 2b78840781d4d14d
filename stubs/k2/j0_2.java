// Stand-in for a media library's internal player (mangled name k2.j0_2): a type only.
package k2;

public class j0_2 {
}
