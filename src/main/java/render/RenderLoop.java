package render;

/** Draws one frame per call. */
public class RenderLoop {
    public int frames;

    public void doFrame() {
        frames++;
    }
}
