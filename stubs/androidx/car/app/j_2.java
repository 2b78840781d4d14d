// Stand-in for a library's internal timeout exception (mangled name androidx.car.app.j_2).
package androidx.car.app;

public class j_2 extends RuntimeException {
    public j_2(String message) {
        super(message);
    }
}
