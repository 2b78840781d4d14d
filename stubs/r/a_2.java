// Stand-in for a library's internal source type (mangled name r.a_2): a type only.
package r;

public class a_2 {
}
