package org.telegram.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A page of the attach panel, with the drop-down label of its header. */
public class ChatAttachLayout extends FrameLayout {
    public final TextView dropDown;

    public ChatAttachLayout(Context context) {
        super(context);
        dropDown = new TextView(context);
        addView(dropDown);
    }
}
