// Stand-in for a module loader's source policy (which of the local and remote module to load).
package modules;

import android.content.Context;

public interface SourcePolicy {
    SourceChoice choose(Context context, String moduleId, VersionLookup lookup);
}
