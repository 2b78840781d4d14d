/*
 * Handles three kinds of seek bars by mode. Modes 0 and 1 turn progress into a percentage label
 * and, for user drags, save a clamped float preference and post global notification 274. Other
 * modes drive an n0_2 target: starting a drag cancels its pending message 2 and records the
 * dragged bar's tag in M, progress is pushed through the tag object, and stopping the drag sends
 * message 2 after 500 ms.
 */
package app.taltetro;

import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.app.f0_2;
import androidx.mediarouter.app.n0_2;

import org.telegram.messenger.NotificationCenter;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public SliderChangeListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void ignoreBarFirst(SeekBar seekBar) {
    }

    private final void ignoreBarSecond(SeekBar seekBar) {
    }

    private final void ignoreBarThird(SeekBar seekBar) {
    }

    private final void ignoreBarFourth(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                // Progress is offset by 25, so 0 shows 25% and 75 shows 100%. The stored value is
                // clamped to 0.25..1.0; for example 100 would show 125% but store 1.0.
                int percent = progress + 25;
                ((TextView) this.target).setText("Прозрачность нижней панели и стекла: " + percent + "%");
                // The label also updates on programmatic changes; only user changes write the
                // preference.
                if (fromUser) {
                    float alpha = Math.max(0.25f, Math.min(1.0f, percent / 100.0f));
                    TaltetroTunnel.getPrefs().edit().putFloat("glass_alpha", alpha).apply();
                    NotificationCenter.getGlobalInstance().postNotificationName(274);
                    return;
                }
                return;
            case 1:
                // Progress is offset by 85, so 0 shows 85% and 35 shows 120%. The stored value is
                // clamped to 0.85..1.2.
                int scalePercent = progress + 85;
                ((TextView) this.target).setText("Масштаб элементов и панели: " + scalePercent + "%");
                if (fromUser) {
                    float scale = Math.max(0.85f, Math.min(1.2f, scalePercent / 100.0f));
                    TaltetroTunnel.getPrefs().edit().putFloat("ui_scale", scale).apply();
                    NotificationCenter.getGlobalInstance().postNotificationName(274);
                    return;
                }
                return;
            default:
                if (fromUser) {
                    // The bar's tag must hold an r4.v; its c field is the key looked up in the
                    // target's L map.
                    r4.v route = (r4.v) seekBar.getTag();
                    f0_2 controller = (f0_2) ((n0_2) this.target).L.get(route.c);
                    if (controller != null) {
                        // u receives whether progress is zero. A missing map entry skips this
                        // call, but j still gets the new value.
                        controller.u(progress == 0);
                    }
                    route.j(progress);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
            case 1:
                return;
            default:
                n0_2 dialog = (n0_2) this.target;
                // A message 2 queued by an earlier drag is removed only when M is already set. M
                // is then replaced with this bar's tag.
                if (dialog.M != null) {
                    dialog.H.removeMessages(2);
                }
                dialog.M = (r4.v) seekBar.getTag();
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
            case 1:
                return;
            default:
                ((n0_2) this.target).H.sendEmptyMessageDelayed(2, 500L);
                return;
        }
    }
}
