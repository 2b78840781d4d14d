package org.telegram.messenger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.telegram.ui.Components.ActionCallback;

/** Tells its listeners when the app comes back to the foreground. */
public class AppStateTracker {
    public static volatile AppStateTracker instance;
    public final CopyOnWriteArrayList<ActionCallback> listeners = new CopyOnWriteArrayList<>();
}
