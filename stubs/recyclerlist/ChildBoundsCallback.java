// Stand-in for a list library's internal callback interface (ChildBoundsCallback).
package recyclerlist;

public interface ChildBoundsCallback {
    int getParentStart();

    int getParentEnd();

    int getChildStart(android.view.View child);

    int getChildEnd(android.view.View child);

    android.view.View getChildAt(int index);
}
