// Stand-in for a library's mapping function.
package mapping;

public interface Mapper {
    Object apply(Object value);
}
