// Stand-in for a media library's internal analytics listener interface (mangled name l2.b_2): a type only.
package l2;

public interface b_2 {
}
