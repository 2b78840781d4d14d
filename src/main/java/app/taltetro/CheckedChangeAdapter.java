/*
 * Adapts a CompoundButton checked-state listener to BoolCallback by forwarding the new state
 * unchanged.
 */
package app.taltetro;

import android.widget.CompoundButton;

public final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {
    public final BoolCallback listener;

    public CheckedChangeAdapter(BoolCallback boolCallback) {
        this.listener = boolCallback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fires for user taps and for programmatic setChecked calls alike.
        this.listener.onToggle(isChecked);
    }
}
