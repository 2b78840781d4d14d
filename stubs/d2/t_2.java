// Stand-in for a media library's internal flag set (mangled name d2.t_2): a type only.
package d2;

public class t_2 {
}
