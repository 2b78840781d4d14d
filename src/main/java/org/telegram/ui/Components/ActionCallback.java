package org.telegram.ui.Components;

/** An action without arguments. */
public interface ActionCallback {
    void onAction();
}
