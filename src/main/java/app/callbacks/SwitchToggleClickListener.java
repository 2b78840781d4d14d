package app.callbacks;

import android.view.View;
import android.widget.CompoundButton;

import app.taltetro.SplashView;

/** Kind 18 flips the switch it holds when its row is tapped; kind 19 dismisses the splash. */
public final class SwitchToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final View target;

    public SwitchToggleClickListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 19) {
            ((SplashView) target).dismiss();
        } else {
            ((CompoundButton) target).toggle();
        }
    }
}
