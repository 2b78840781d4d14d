// Stand-in for a library's font scaling: the text size scaled by the system font scale.
package typography;

import android.content.res.Resources;

public class FontScaling {
    public static float scale(float size) {
        return size * Resources.getSystem().getConfiguration().fontScale;
    }
}
