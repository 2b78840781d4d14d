package org.telegram.ui;

/** Corner shapes of chat bubbles. */
public class CornerShapes {
    public static class CornerRadiusShape {
        public final int radius;

        public CornerRadiusShape(int radius) {
            this.radius = radius;
        }
    }
}
