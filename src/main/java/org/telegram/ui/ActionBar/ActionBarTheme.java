package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.LinearLayout;

/** The row of menu items of an action bar. */
public class ActionBarTheme extends LinearLayout {

    public ActionBarTheme(Context context) {
        super(context);
    }
}
