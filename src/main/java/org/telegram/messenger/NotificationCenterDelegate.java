package org.telegram.messenger;

/** An observer of NotificationCenter events. */
public interface NotificationCenterDelegate {
    void didReceivedNotification(int id, int account, Object... args);
}
