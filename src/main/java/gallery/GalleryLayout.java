package gallery;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The gallery page of the attach panel, with the album picker's drop-down label. */
public class GalleryLayout extends FrameLayout {
    public final TextView dropDown;

    public GalleryLayout(Context context) {
        super(context);
        dropDown = new TextView(context);
        addView(dropDown);
    }
}
