package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The photo page of the attach panel, with the album picker's drop-down label. */
public class ChatAttachAlertPhotoLayout extends FrameLayout {
    public final TextView dropDown;

    public ChatAttachAlertPhotoLayout(Context context) {
        super(context);
        dropDown = new TextView(context);
        addView(dropDown);
    }
}
