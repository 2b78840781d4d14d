package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The video page of the attach panel, with the album picker's drop-down label. */
public class ChatAttachAlertVideoLayout extends FrameLayout {
    public final TextView dropDown;

    public ChatAttachAlertVideoLayout(Context context) {
        super(context);
        dropDown = new TextView(context);
        addView(dropDown);
    }
}
