package org.telegram.ui;

import android.view.View;

/** A host with a tabs strip at its bottom. */
public class TabsHolder {
    public View tabsView;
}
