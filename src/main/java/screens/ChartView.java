package screens;

import android.content.Context;
import android.view.View;

/** A wallet chart that redraws from its data. */
public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }

    public void redraw() {
        invalidate();
    }
}
