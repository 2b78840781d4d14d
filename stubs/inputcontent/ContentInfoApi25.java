// Stand-in for a support library's input content info on API 25 and above.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public class ContentInfoApi25 implements ContentInfo {
    private final ClipDescription description;

    public ContentInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.description = description;
    }

    @Override
    public ClipDescription getDescription() {
        return description;
    }
}
