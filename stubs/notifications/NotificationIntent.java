// Stand-in for a cloud messaging library's wrapper of a notification's intent.
package notifications;

import android.content.Intent;

public class NotificationIntent {
    public final Intent intent;

    public NotificationIntent(Intent intent) {
        this.intent = intent;
    }
}
