// Stand-in for a media-route library's volume dialog internals (mangled name n0_2): the map from
// route id to volume row (L), the route being dragged (M) and the dialog's handler (H).
package androidx.mediarouter.app;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class n0_2 {
    public final Map<String, f0_2> L = new HashMap<>();
    public r4.v M;
    public Handler H;
}
