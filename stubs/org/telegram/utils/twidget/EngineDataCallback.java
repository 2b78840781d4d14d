/*
 * Stand-in for the widget engine's chunk sink (the engine is a separate runtime, not rebuilt
 * here): takes one piece of a large argument.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;

public interface EngineDataCallback {
    void deliver(byte[] buffer) throws RemoteException;
}
