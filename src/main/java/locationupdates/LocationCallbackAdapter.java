package locationupdates;

import org.telegram.messenger.LocationUpdateListener;

/** Hands location results on to the app object it wraps. */
public class LocationCallbackAdapter implements LocationUpdateListener {
    public final Object target;

    public LocationCallbackAdapter(Object target) {
        this.target = target;
    }
}
