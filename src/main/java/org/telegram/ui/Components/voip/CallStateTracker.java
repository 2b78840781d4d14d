package org.telegram.ui.Components.voip;

import org.telegram.messenger.voip.VoIPService;

/** When the running call last changed its state. */
public class CallStateTracker {

    /** elapsedRealtime of the running call's last state change, 0 without a call. */
    public static long getLastChangeTime() {
        final VoIPService service = VoIPService.getSharedInstance();
        return service != null ? service.callStateChangeTime : 0;
    }
}
