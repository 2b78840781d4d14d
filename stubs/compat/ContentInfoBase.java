// Stand-in for a support library's input content info before API 25.
package compat;

import android.content.ClipDescription;
import android.net.Uri;

public class ContentInfoBase implements inputcontent.ContentInfo {
    private final ClipDescription description;

    public ContentInfoBase(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.description = description;
    }

    @Override
    public ClipDescription getDescription() {
        return description;
    }
}
