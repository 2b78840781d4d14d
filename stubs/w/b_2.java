// Stand-in for a library's internal target type (mangled name w.b_2): a type only.
package w;

public class b_2 {
}
