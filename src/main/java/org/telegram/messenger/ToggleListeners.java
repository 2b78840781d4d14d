package org.telegram.messenger;

import java.util.HashSet;
import java.util.Set;

/** Listeners told when an app-wide on/off state changes. */
public class ToggleListeners {
    public static final Set<Listener> listeners = new HashSet<>();

    public interface Listener {
        void onToggle(boolean enabled);
    }
}
