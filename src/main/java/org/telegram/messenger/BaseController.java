/*
 * Base for per-account services. It keeps only the account index and looks up that account's
 * NotificationCenter, AccountInstance and SendMessagesHelper on each call, so subclasses share no
 * other state through it.
 */
package org.telegram.messenger;

/** A per-account part of the app, reaching the account's other parts. */
public class BaseController {
    public final int currentAccount;

    public BaseController(int account) {
        currentAccount = account;
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    /**
     * The AccountInstance is what serves as the messages controller here.
     */
    public AccountInstance getMessagesController() {
        return AccountInstance.getInstance(currentAccount);
    }

    public SendMessagesHelper getSendMessagesHelper() {
        return SendMessagesHelper.getInstance(currentAccount);
    }
}
