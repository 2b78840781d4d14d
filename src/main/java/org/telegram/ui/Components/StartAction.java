package org.telegram.ui.Components;

/** Work run when a bubble animation starts. */
public interface StartAction {
    void run();
}
