package org.telegram.ui.Components;

import android.app.Dialog;
import android.content.Context;

/** A sheet with information, from which a notice can be opened. */
public class InfoSheet extends Dialog {
    public InfoSheet(Context context) {
        super(context);
    }
}
