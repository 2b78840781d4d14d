// Stand-in for a library's transform function.
package transform;

public interface Transformer {
    Object apply(Object value);
}
