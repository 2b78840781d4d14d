// Stand-in for a flags library's flag cache.
package flags;

import java.util.HashMap;

public class FlagCache {
    public final HashMap<String, Object> values = new HashMap<>();
}
