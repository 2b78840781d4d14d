package org.telegram.messenger;

/** An event about a chat's messages. */
public class MessengerEvent {
}
