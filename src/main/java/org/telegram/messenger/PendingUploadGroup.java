package org.telegram.messenger;

import java.util.HashMap;

/** Uploads of one message still running; finished when the last one is done. */
public class PendingUploadGroup {
    public final HashMap<String, Object> pendingUploads = new HashMap<>();
    public final AccountInstance account;
    public final Object notificationArgument;
    public boolean finished;

    public PendingUploadGroup(AccountInstance account, Object notificationArgument) {
        this.account = account;
        this.notificationArgument = notificationArgument;
    }

    public void finish() {
        finished = true;
    }
}
