/*
 * Keeps, per event id, a list of observers and delivers posted events to them on the UI thread,
 * with one global center and one center per account. An observer is added at most once per id.
 * Posting copies the list before looping, so an observer may add or remove itself while being
 * notified.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

/** Posts app events by id to the observers registered for them, on the UI thread. */
public class NotificationCenter {
    private static final NotificationCenter globalInstance = new NotificationCenter();
    private static final NotificationCenter[] instances = new NotificationCenter[UserConfig.MAX_ACCOUNT_COUNT];
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private int currentAccount;

    public static NotificationCenter getGlobalInstance() {
        return globalInstance;
    }

    public static synchronized NotificationCenter getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new NotificationCenter();
            // The account is passed to every observer, so it is set before the center is handed
            // out; the global center keeps the default 0.
            instances[account].currentAccount = account;
        }
        return instances[account];
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            observers.put(id, list = new ArrayList<>());
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotificationName(int id, Object... args) {
        // The observer list is read when the runnable runs, not when posting, so an observer added
        // in between still gets the event.
        AndroidUtilities.runOnUIThread(() -> {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                for (NotificationCenterDelegate observer : new ArrayList<>(list)) {
                    observer.didReceivedNotification(id, currentAccount, args);
                }
            }
        });
    }

    public static final int conversionStarted = 1001;
    public static final int conversionProgress = 1002;
    public static final int conversionFailed = 1003;
}
