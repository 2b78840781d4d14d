package org.telegram.messenger;

/** The user's display settings: message text size and bubble corner radius, in dp. */
public class DeviceInfo {
    public static int fontSize = 16;
    public static int bubbleRadius = 17;

    /** Push registration state, as the push service last reported it. */
    public static volatile String pushType = "";
    public static volatile String pushToken;
    public static volatile int pushStatus;
    public static volatile long pushRequestStartMs;
    public static volatile long pushRequestEndMs;
}
