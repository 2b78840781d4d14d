/*
 * Stand-in for the widget engine's remote runnable (the engine is a separate runtime).
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;

public interface Task2 {
    void run() throws RemoteException;
}
