package org.telegram.messenger;

/** Tells a gift themes callback, on the UI thread, that the themes could not be loaded. */
public class CallbackTask implements Runnable {
    public final GiftThemesCallback callback;
    public final int kind;

    public CallbackTask(GiftThemesCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onThemesLoaded(null);
    }
}
