package org.telegram.ui.Components;

/** Takes a popup bubble's vertical offset. */
public interface OffsetConsumer {
    void accept(float offset);
}
