package org.telegram.messenger;

/** An item shown in a message. */
public class MessengerItem {
}
