/*
 * Wraps one target object behind two callback interfaces: deliver passes a buffer to
 * WidgetEngineBackend.handleData, and run passes the target to WidgetEngineBackend.runCallback.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;

public final class WidgetEngineTask implements EngineDataCallback, Task2 {
    /**
     * Its type must match the path that uses it, or the casts throw ClassCastException.
     */
    public final Object target;

    public WidgetEngineTask(Object target) { this.target = target; }

    @Override public void deliver(byte[] buffer) throws RemoteException { WidgetEngineBackend.handleData((WidgetEngineBackend) target, buffer); }

    @Override public void run() throws RemoteException { WidgetEngineBackend.runCallback((EngineDataCallback) target); }
}
