/*
 * The background executor that starts and releases widget sessions off the main thread.
 */
package org.telegram.utils.twidget;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WidgetExecutors {
    public static final Executor io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WidgetIO");
        thread.setDaemon(true);
        return thread;
    });
}
