// Stand-in for Play services' LocationResult; a is the shrunk name of its list of locations.
package com.google.android.gms.location;

import java.util.List;

public class LocationResult {
    public final List a;

    public LocationResult(List locations) {
        a = locations;
    }
}
