package org.telegram.ui.Components;

/** Told when a popup bubble has finished showing. */
public interface ShowCallback {
    void onShown();
}
