/* Stands in for the call service's broadcast receiver: it counts the refreshes asked of it. */
package org.telegram.messenger;

public class CallReceiver {
    public static volatile int refreshCount;

    public static void refresh() {
        refreshCount++;
    }
}
