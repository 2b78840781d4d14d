/*
 * The widget engine's control interface, as the app calls it on the engine's binder. Every call
 * names the engine's session id that createSession returned.
 */
package org.telegram.utils.twidget;

import android.os.IInterface;
import android.os.RemoteException;

public interface WidgetEngine extends IInterface {
    String DESCRIPTOR = "org.telegram.utils.twidget.IWidgetEngine";

    /**
     * configure and keepAlive act on the engine as a whole and take no session id.
     */
    void configure(boolean debug, boolean lowMemory, byte[] options) throws RemoteException;

    void keepAlive() throws RemoteException;

    /**
     * The returned id is the sid that the later per-session calls take. The callback is the app's
     * object that the engine calls for fonts, images, recording and signals.
     */
    long createSession(byte[] source, byte[] theme, float widthDp, float density, int cpuMultiplier, byte[] locale, byte[] localData, byte[] config, byte[] strings, boolean visible, WidgetEngineCallback callback) throws RemoteException;

    void releaseSession(long sid) throws RemoteException;

    /**
     * SessionFrameCallback calls this once per display frame with the Choreographer frame time in
     * nanoseconds.
     */
    void tick(long sid, long frameTimeNanos) throws RemoteException;

    void setData(long sid, byte[] data) throws RemoteException;

    void setColorScheme(long sid, byte[] theme) throws RemoteException;

    void setViewportWidth(long sid, float widthDp) throws RemoteException;

    void requestFrame(long sid) throws RemoteException;

    void dispatchScroll(long sid, int type, float dx, float dy, int flags) throws RemoteException;

    /**
     * pressed and cancel describe the pointer's state; count and dt are passed to the engine
     * unchanged.
     */
    void handleGesture(long sid, int action, float x, float y, int pointerId, boolean pressed, boolean cancel, int count, int dt) throws RemoteException;

    void sendEventResult(long sid, long requestId, int status, byte[] result) throws RemoteException;

    void setSafeArea(long sid, byte[] insets) throws RemoteException;

    /**
     * Sent as the int 1 or 0 by WidgetEngineProxy, like every other boolean here.
     */
    void setVisible(long sid, boolean visible) throws RemoteException;
}
