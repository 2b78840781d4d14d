// Stand-in for a list library's internal callback interface (ListChangeCallback).
package recyclerlist;

public interface ListChangeCallback {
    void onItemsInserted(int start, int itemCount);

    void onItemsChanged(int start, int itemCount);

    void onItemsRemoved(int start, int itemCount);

    void onItemMoved(int from, int to);
}
