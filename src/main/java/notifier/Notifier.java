package notifier;

import org.telegram.messenger.NotificationCenter;

/** Posts an app-wide event with its argument. */
public class Notifier {
    public static void post(int id, Object arg) {
        NotificationCenter.getGlobalInstance().postNotificationName(id, arg);
    }
}
