package org.telegram.messenger;

/** Chat appearance settings. */
public class ChatSettings {
    /** Corner radius of message bubbles, in dp. */
    public static int bubbleRadius = 16;
}
