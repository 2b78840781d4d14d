package org.telegram.ui;

/** Headers that collapse as their list scrolls. */
public class CollapsingViews {
    public static class CollapsingHeader {
        public float collapsedProgress;

        public float getCollapsedProgress() {
            return collapsedProgress;
        }
    }
}
