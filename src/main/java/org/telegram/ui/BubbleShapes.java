/*
 * Holds what shapes a chat bubble: its theme source, corner shape, and top and bottom insets.
 */
package org.telegram.ui;

/** Shape settings of chat bubbles. */
public class BubbleShapes {
    public static class BubbleShapeParams {
        public final ChatThemeProvider themeProvider;
        public CornerShapes.CornerRadiusShape corner;
        public float insetTop;
        public float insetBottom;

        public BubbleShapeParams(ChatThemeProvider themeProvider) {
            this.themeProvider = themeProvider;
        }
    }
}
