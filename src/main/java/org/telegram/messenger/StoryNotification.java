package org.telegram.messenger;

import android.util.Pair;

import java.util.HashMap;

/** The story pushes of one dialog: per story id its date and expiry date. */
public class StoryNotification {
    public long dialogId;
    public String localName;
    public boolean hidden;
    public final HashMap<Integer, Pair<Long, Long>> dateByIds = new HashMap<>();
}
