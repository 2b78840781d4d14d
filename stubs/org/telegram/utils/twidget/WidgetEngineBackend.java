/*
 * Stand-in for the widget engine's sending side (the engine is a separate runtime): it sends a
 * large argument to the app's callback in chunks through appendData, after which the engine
 * passes null for that argument.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;

import java.util.Arrays;

public class WidgetEngineBackend {
    public static final int CHUNK = 64 * 1024;
    public final WidgetEngineCallback callback;
    public byte[] pending;

    public WidgetEngineBackend(WidgetEngineCallback callback) {
        this.callback = callback;
    }

    public static void handleData(WidgetEngineBackend backend, byte[] data) throws RemoteException {
        for (int start = 0; start < data.length; start += CHUNK) {
            backend.callback.appendData(Arrays.copyOfRange(data, start, Math.min(data.length, start + CHUNK)));
        }
    }

    public static void runCallback(EngineDataCallback callback) throws RemoteException {
        if (callback instanceof WidgetEngineTask && ((WidgetEngineTask) callback).target instanceof WidgetEngineBackend) {
            WidgetEngineBackend backend = (WidgetEngineBackend) ((WidgetEngineTask) callback).target;
            byte[] data = backend.pending;
            backend.pending = null;
            callback.deliver(data);
        }
    }
}
