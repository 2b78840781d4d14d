package org.telegram.messenger;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

/** UI-thread posting and display metrics shared by the app's screens. */
public class AndroidUtilities {
    public static float density = 1f;
    public static int statusBarHeight = 0;
    public static final Point displaySize = new Point();
    private static Handler uiHandler;

    static {
        checkDisplaySize();
    }

    public static void checkDisplaySize() {
        if (AppContext.applicationContext != null) {
            android.util.DisplayMetrics metrics = AppContext.applicationContext.getResources().getDisplayMetrics();
            density = metrics.density;
            displaySize.set(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static float dpf(float value) {
        return density * value;
    }

    private static Handler handler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (delay == 0) {
            handler().post(runnable);
        } else {
            handler().postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}
