// Stand-in for a media library's internal analytics listener (mangled name l2.a_2): a type only.
package l2;

public class a_2 {
}
