package org.telegram.ui.Components;

/** Told when a popup bubble has finished hiding. */
public interface GroupCallHolder {
    void onHidden();
}
