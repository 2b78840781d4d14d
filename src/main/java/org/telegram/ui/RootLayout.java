package org.telegram.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** The activity's root view: screens sit in it, and overlays such as the splash are added on top. */
public class RootLayout extends FrameLayout {

    public RootLayout(Context context) {
        super(context);
    }
}
