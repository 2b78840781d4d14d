/* Stands in for a library's argument check under its shrunk name: p throws when the condition is false. */
package b8;

public class ac_2 {

    public static void p(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** Index check: throws unless 0 <= index < size. */
    public static int j(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }
}
