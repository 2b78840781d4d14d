// Stand-in for a collections library's internal multiset interface (mangled name g9.m1).
package g9;

import java.util.Collection;

public interface m1 extends Collection {
}
