// Stand-in for a library's clock: its locks, whether it is set up and its base time.
package clock;

public class ClockState {
    public static final Object lock = new Object();
    public static final Object stateLock = new Object();
    public static boolean initialized;
    public static long baseTime;

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
