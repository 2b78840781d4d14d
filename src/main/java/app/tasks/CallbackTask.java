package app.tasks;

import app.taltetro.SettingToggleListener;

/** Hands a probe result to the Center on the UI thread. */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final SettingToggleListener callback;
    public final boolean ok;
    public final String text;

    public CallbackTask(SettingToggleListener callback, boolean ok, String text, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.ok = ok;
        this.text = text;
    }

    @Override
    public void run() {
        callback.showResult(text, ok);
    }
}
