package effects;

import android.content.Context;
import android.view.View;

/** A view that plays an effect from its start. */
public class EffectView extends View {
    public long startTime;

    public EffectView(Context context) {
        super(context);
    }

    public void restart() {
        startTime = System.currentTimeMillis();
        invalidate();
    }
}
