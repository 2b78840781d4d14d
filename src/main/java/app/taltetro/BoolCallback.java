/*
 * Single-method boolean callback implemented by the settings listeners, fed from switches through
 * CheckedChangeAdapter.
 */
package app.taltetro;

public interface BoolCallback {
    void onToggle(boolean z);
}
