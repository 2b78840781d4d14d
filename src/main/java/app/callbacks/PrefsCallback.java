package app.callbacks;

import android.content.SharedPreferences;

import app.taltetro.ResultCallback;

/** Kind 12: stamps the time under key once a diagnostics report has been delivered. */
public final class PrefsCallback implements ResultCallback {
    public final int kind;
    public final SharedPreferences prefs;
    public final String key;

    public PrefsCallback(int kind, SharedPreferences prefs, String key) {
        this.kind = kind;
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void onResult(String report, boolean degraded) {
        if (!degraded) {
            prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }
}
