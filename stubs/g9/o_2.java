// Stand-in for a library's internal source type (mangled name g9.o_2): x pairs a source with a mapper.
package g9;

public class o_2 {
    public final Object source;
    public final Object mapper;

    public o_2(Object source, Object mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public static o_2 x(Object source, Object mapper) {
        return new o_2(source, mapper);
    }
}
