package org.telegram.messenger;

import android.net.Uri;

/** Launcher badges. */
public class NotificationBadge {

    /** The badge provider of one launcher, reached through its content uri. */
    public static class ZukHomeBadger {
        public final Uri contentUri = Uri.parse("content://com.android.badge/badge");
    }
}
