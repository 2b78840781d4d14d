package org.telegram.ui.Components;

/** Work a component runs when asked. */
public interface PendingAction {
    void run();
}
