package drawing;

import android.view.View;

/** A drawing panel and the canvas view it paints on. */
public class DrawingPanel {
    public View canvasView;
}
