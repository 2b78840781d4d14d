package timer;

import app.camera.MainThreadTask;

/** Counts down one unit a second while running, reporting each tick. */
public class CountdownTimer {
    public long remaining;
    public boolean running;
    public Listener listener;
    public final Runnable tickRunnable = new MainThreadTask(this, 15);

    public interface Listener {
        void onTick(long remaining);
    }
}
