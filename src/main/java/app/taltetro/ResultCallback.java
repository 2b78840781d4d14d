/*
 * Receives a finished report string together with a boolean flag.
 */
package app.taltetro;

public interface ResultCallback {
    void onResult(String report, boolean degraded);
}
