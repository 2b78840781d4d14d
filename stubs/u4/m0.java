/* Stands in for the list library's layout manager under its shrunk name: m finds a child by position, z gives a child's top with its decorations. */
package u4;

import android.view.View;

import java.util.ArrayList;

public class m0 {
    /** Children by adapter position, as a run lays them out. */
    public final ArrayList<View> children = new ArrayList<>();

    public View m(int position) {
        return position >= 0 && position < children.size() ? children.get(position) : null;
    }

    public static int z(View child) {
        return child.getTop();
    }
}
