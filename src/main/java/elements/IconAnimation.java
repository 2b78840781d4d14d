package elements;

/** Frame counter of an animated icon. */
public class IconAnimation {
    public int frame;

    public void step() {
        frame++;
    }
}
