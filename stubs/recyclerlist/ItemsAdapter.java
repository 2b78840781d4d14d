// Stand-in for a list library's adapter with its range notifications; it keeps the last one it got.
package recyclerlist;

public class ItemsAdapter {
    public String lastNotification;

    public void notifyRangeInserted(int start, int count) {
        lastNotification = "inserted " + start + " " + count;
    }

    public void notifyRangeChanged(int start, int count, Object payload) {
        lastNotification = "changed " + start + " " + count + " " + payload;
    }

    public void notifyRangeRemoved(int start, int count) {
        lastNotification = "removed " + start + " " + count;
    }

    public void notifyMoved(int from, int to) {
        lastNotification = "moved " + from + " " + to;
    }
}
