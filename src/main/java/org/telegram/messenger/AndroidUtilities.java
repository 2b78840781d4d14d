/*
 * Static UI helpers shared across screens: display density and size read from the application
 * context, dp conversion, and posting work to the main thread through one lazily made Handler. It
 * also covers the keyboard, the clipboard, activity lookup and interpolation. checkDisplaySize
 * runs once when the class loads. If the app context is not yet set at that point, density stays 1
 * and displaySize stays 0 by 0 until checkDisplaySize is called again.
 */
package org.telegram.messenger;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

/** UI-thread posting and display metrics shared by the app's screens. */
public class AndroidUtilities {
    /**
     * Stays 1 until checkDisplaySize finds an app context, so earlier dp calls return the unscaled
     * value.
     */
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

    /**
     * Rounds up, so small positive values still give at least one pixel: 0.3 at density 2 gives 1.
     * Zero short-circuits to 0. For negatives, ceil moves toward zero, so -0.3 at density 2 gives
     * 0.
     */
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
        // On the main thread with no delay, the task runs at once, inline. From any other thread
        // it is posted, so it runs later in queue order.
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (delay == 0) {
            handler().post(runnable);
        } else {
            handler().postDelayed(runnable, delay);
        }
    }

    /**
     * Removes only pending posts. A runnable that runOnUIThread already ran inline has nothing
     * left to cancel.
     */
    public static void cancelRunOnUIThread(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    public static void showKeyboard(android.view.View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isRtl() {
        return ItemFactory.isRtl;
    }

    /** Width a right-to-left row may use: the shorter side of the display. */
    public static int getRtlInset() {
        return Math.min(displaySize.x, displaySize.y);
    }

    public static android.app.Activity findActivity(android.content.Context context) {
        // Walks down the chain of base contexts until it meets an Activity. A context that is not
        // a ContextWrapper ends the walk with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isInPictureInPictureMode(android.app.Activity activity) {
        return activity.isInPictureInPictureMode();
    }

    public static boolean isTablet() {
        // With no app context this reports false.
        return AppContext.applicationContext != null && AppContext.applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int lerp(float t, int a, int b) {
        // Truncates toward zero: t = 0.5 between 0 and 3 gives 1.5, which becomes 1.
        return (int) (a + (b - a) * t);
    }

    public static float dpf2(float value) {
        // Unlike dp, this keeps the fraction: 0.3 at density 2 gives 0.6.
        if (value == 0) {
            return 0;
        }
        return density * value;
    }

    public static float lerp(float a, float b, float f) {
        return a + f * (b - a);
    }

    /** Diameter of a round avatar outline. */
    public static int circleSize = dp(42);

    /** A scratch rectangle for drawing code on the UI thread. */
    public static final android.graphics.RectF rectTmp = new android.graphics.RectF();

    public static void addToClipboard(CharSequence text) {
        final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AppContext.applicationContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held. "label" is the clip's description, not the copied
        // text.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("label", text));
    }

    /** Whether the app confirms a copy itself: from Android 13 on the system shows its own notice. */
    public static boolean canShowClipboardToast() {
        return android.os.Build.VERSION.SDK_INT < 33;
    }
}
