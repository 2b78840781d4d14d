/* Stands in for the list library's linear layout manager under its shrunk name: h1 scrolls to a position with an offset. */
package u4;

public class a0_2 extends m0 {
    public int scrollPosition = -1;
    public int scrollOffset;

    public void h1(int position, int offset) {
        scrollPosition = position;
        scrollOffset = offset;
    }
}
