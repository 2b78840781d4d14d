package org.telegram.ui;

/** Asks a panel to redraw. */
public interface PanelRedrawDelegate {
    void redraw();
}
