package org.telegram.messenger;

/** Follows the account's outgoing messages after they were sent. */
public class OutgoingMessagesController extends BaseController {
    public OutgoingMessagesController(int account) {
        super(account);
    }
}
