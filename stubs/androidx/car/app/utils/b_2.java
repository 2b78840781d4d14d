// Stand-in for a car-app library's internal function interface (mangled name b_2).
package androidx.car.app.utils;

public interface b_2 {
    Object apply(Object obj);
}
