/*
 * Positive button of the open-link confirmation: opens the link outside the app (code 2).
 */
package org.telegram.utils.twidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.telegram.messenger.FileLog;

public final class LinkConfirmAction implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    public final int code;

    /**
     * The stored code is not read by onClick, and neither is the button index, so any click on
     * this listener opens the url.
     */
    public LinkConfirmAction(Activity activity, String url, int code) {
        this.activity = activity;
        this.url = url;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // ACTION_VIEW lets the system pick the app that opens the url.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
