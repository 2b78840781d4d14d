package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A hint bubble shown over a screen until hidden. */
public class HintView extends FrameLayout {
    public HintView(Context context) {
        super(context);
    }

    public void hide(boolean animated) {
        setVisibility(View.GONE);
    }
}
