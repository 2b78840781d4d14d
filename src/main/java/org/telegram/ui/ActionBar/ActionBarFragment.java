package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;

/** A screen shown as a dialog over the current one. */
public class ActionBarFragment extends Dialog {
    public ActionBarFragment(Context context) {
        super(context);
    }
}
