package org.telegram.messenger;

/** A registered receiver of location updates. */
public interface LocationUpdateListener {
}
