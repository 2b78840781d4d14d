package org.telegram.messenger;

/** Handles a message whose sending failed. */
public class MessageSendErrorHandler extends BaseController {
    public MessageSendErrorHandler(int account) {
        super(account);
    }
}
