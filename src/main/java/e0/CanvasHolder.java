package e0;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** The canvas a widget frame is drawn into and the matrix it was drawn with. */
public final class CanvasHolder {
    public final Canvas canvas;
    public final Matrix matrix;

    public CanvasHolder(Canvas canvas, Matrix matrix) {
        this.canvas = canvas;
        this.matrix = matrix;
    }
}
