package org.telegram.ui;

import android.view.View;

import org.telegram.ui.ActionBar.ChatActivityHost;

/** A list screen with a bottom bar. */
public class RecyclerHostFragment extends ChatActivityHost {
    public View bottomBar;
}
