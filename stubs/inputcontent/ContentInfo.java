// Stand-in for a support library's input content info.
package inputcontent;

import android.content.ClipDescription;

public interface ContentInfo {
    ClipDescription getDescription();
}
