package org.telegram.messenger;

/** Holds a registered location listener. */
public class LocationListenerHolder {
    public LocationUpdateListener listener;
}
