package org.telegram.messenger;

import android.net.Uri;

/** The badge provider of one launcher, reached through its content uri. */
public class NotificationBadge$ZukHomeBadger {
    public final Uri contentUri = Uri.parse("content://com.android.badge/badge");
}
