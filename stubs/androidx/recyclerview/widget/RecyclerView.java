// Stand-in for androidx RecyclerView as this app's shrunk build names it: obfuscated members
// (Adapter.f() notifies a full data change, r(View) tells that a child is being detached,
// C0() stops scrolling, v0(int) jumps to a position; the layout manager is u4.m0).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    public View lastDetachedChild;

    public RecyclerView(Context context) {
        super(context);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void r(View child) {
        lastDetachedChild = child;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public abstract static class Adapter {
        public int dataSetChanges;

        public void f() {
            dataSetChanges++;
        }
    }

    private u4.m0 layoutManager;
    public boolean scrollStopped;
    public int scrolledToPosition = -1;

    public u4.m0 getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(u4.m0 layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Stops any scroll in progress. */
    public void C0() {
        scrollStopped = true;
    }

    /** Jumps to an adapter position. */
    public void v0(int position) {
        scrolledToPosition = position;
    }
}
