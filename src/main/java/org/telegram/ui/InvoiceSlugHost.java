package org.telegram.ui;

import android.net.Uri;

/** Rules for links that bots attach to buttons. */
public class InvoiceSlugHost {

    /** A link that opens a bot's web app, named by its "startapp" parameter. */
    public static boolean isWebViewUrl(String url) {
        return url != null && Uri.parse(url).getQueryParameter("startapp") != null;
    }
}
