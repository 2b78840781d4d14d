// Stand-in for a list library's layout manager: the parent's width and padding, its children, and
// children's edges (without item decorations here).
package recyclerlist;

import android.view.View;
import android.view.ViewGroup;

public class ListLayoutManager {
    public final ViewGroup parent;
    public int width;

    public ListLayoutManager(ViewGroup parent) {
        this.parent = parent;
    }

    public int getPaddingLeft() {
        return parent.getPaddingLeft();
    }

    public int getPaddingRight() {
        return parent.getPaddingRight();
    }

    public View getChildAt(int index) {
        return parent.getChildAt(index);
    }

    public static int getDecoratedLeft(View child) {
        return child.getLeft();
    }

    public static int getDecoratedRight(View child) {
        return child.getRight();
    }
}
