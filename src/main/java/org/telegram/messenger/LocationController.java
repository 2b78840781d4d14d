package org.telegram.messenger;

import android.location.Location;

/** Keeps the device's last known location. */
public class LocationController {
    public Location lastKnownLocation;

    public void onLocationChanged(Location location) {
        lastKnownLocation = location;
    }
}
