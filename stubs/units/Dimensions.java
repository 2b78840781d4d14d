// Stand-in for a library's dimension resolver: a given size wins over the default.
package units;

public class Dimensions {
    public static float resolve(float defaultValue, float value, int unit) {
        return value > 0 ? value : defaultValue;
    }
}
