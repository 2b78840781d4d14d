package org.telegram.ui.Components;

import android.app.Dialog;
import android.content.Context;

/** A dialog with a notice. */
public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context) {
        super(context);
    }
}
