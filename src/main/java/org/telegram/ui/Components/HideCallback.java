package org.telegram.ui.Components;

/** Follows a popup bubble while it hides. */
public interface HideCallback {
    void onHideProgress(float offset);
}
