// Stand-in for a library's internal mapper (mangled name ug.c2) selected by kind.
package ug;

public class c2 {
    public final int kind;

    public c2(int kind) {
        this.kind = kind;
    }
}
