package org.telegram.messenger;

import java.util.ArrayList;

/** Receives the stored gift themes; null when they could not be loaded. */
public interface GiftThemesCallback {
    void onThemesLoaded(ArrayList themes);
}
