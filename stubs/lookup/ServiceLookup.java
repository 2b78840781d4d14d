// Stand-in for the component library's container, looked up by type.
package lookup;

import java.util.Set;

public interface ServiceLookup {
    Set getAll(Class type);

    <T> T getOne(Class<T> type);
}
