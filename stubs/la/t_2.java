// Stand-in for a library's internal component container (mangled name la.t_2): a type only.
package la;

public class t_2 {
}
