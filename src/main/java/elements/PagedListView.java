package elements;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A list that loads its next page when scrolled to the end. */
public class PagedListView extends FrameLayout {
    public View listView;
    public int pagesRequested;

    public PagedListView(Context context) {
        super(context);
    }

    public void loadMore() {
        pagesRequested++;
    }
}
