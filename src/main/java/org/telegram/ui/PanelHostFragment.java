package org.telegram.ui;

import android.view.View;

import org.telegram.ui.ActionBar.ChatActivityHost;

/** A screen with a bottom panel that popup notices push up by panelOffset. */
public class PanelHostFragment extends ChatActivityHost {
    public int panelHeight;
    public int panelPadding;
    public float panelOffset;
    public View panelView;

    public void updatePanelOffset() {
        if (panelView != null) {
            panelView.setTranslationY(-panelOffset);
        }
    }
}
