/*
 * Maps a toggle code to a preference key and stores the switch's new state under that key each
 * time the toggle fires.
 */
package prefs;

import app.taltetro.BoolCallback;
import app.taltetro.TaltetroTunnel;

/** Stores a Center switch under the key its code names. */
public final class PrefToggleAction implements BoolCallback {
    public final int code;

    public PrefToggleAction(int code) {
        this.code = code;
    }

    @Override
    public void onToggle(boolean z) {
        String key;
        // Codes 24 to 28 each pick their own key, and any other code falls to the default key, so
        // an unknown code writes that key.
        switch (code) {
            case 24:
                key = "p33_exact_timestamps";
                break;
            case 25:
                key = "p33_disable_stories";
                break;
            case 26:
                key = "bottom_bar_visible";
                break;
            case 27:
                key = "gestures_enabled";
                break;
            case 28:
                key = "eagle_splash";
                break;
            default:
                key = "taltetro_bg_service_v3";
                break;
        }
        // The stored value is exactly the new state z, and no other key is touched here.
        TaltetroTunnel.getPrefs().edit().putBoolean(key, z).apply();
    }
}
