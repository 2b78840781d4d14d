/* Stands in for a library's shape builder under its shrunk name: it keeps the radius and the two values set on it. */
package q1;

public class g_2 {
    public final float radius;
    public float first;
    public float second;

    public g_2(float radius) {
        this.radius = radius;
    }

    public void b(float value) {
        first = value;
    }

    public void a(float value) {
        second = value;
    }
}
