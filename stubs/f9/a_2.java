// Stand-in for a collections library's internal char matcher (mangled name f9.a_2).
package f9;

public abstract class a_2 {
    public abstract boolean c(char ch);
}
