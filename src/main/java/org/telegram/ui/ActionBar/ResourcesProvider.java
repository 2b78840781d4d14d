package org.telegram.ui.ActionBar;

/** Supplies theme settings to one screen instead of the app-wide theme. */
public interface ResourcesProvider {

    default boolean hasHighlight() {
        return Drawables.isHighlightEnabled();
    }

    default boolean highlightsColoredButtons() {
        return false;
    }

    /** The screen's own colour for the key, or 0 when it uses the app theme's. */
    default int getCurrentColor(int key) {
        return 0;
    }

    default boolean isDark() {
        return Drawables.currentTheme.isDark();
    }
}
