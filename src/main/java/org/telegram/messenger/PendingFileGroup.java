package org.telegram.messenger;

import java.util.HashSet;

/** Files of one message still being prepared; finished when the last one is done. */
public class PendingFileGroup {
    public final HashSet<String> pendingKeys = new HashSet<>();
    public final AccountInstance account;
    public final Object notificationArgument;
    public boolean finished;

    public PendingFileGroup(AccountInstance account, Object notificationArgument) {
        this.account = account;
        this.notificationArgument = notificationArgument;
    }

    public static void finish(PendingFileGroup group) {
        group.finished = true;
    }
}
