package org.telegram.ui.Components;

/** What an overlay asks of its panel. */
public interface OverlayDelegate {
    void onVisibilityChanged(boolean visible);

    float getTitleTextSize();

    int getSubtitleTextColor();
}
