/*
 * Calls a widget engine that lives in another process. Each method writes the interface token and
 * its arguments in order, and the transaction code is the method's position in WidgetEngine
 * (configure 1 ... setVisible 14). Booleans travel as ints, and the callback as its binder.
 */
package org.telegram.utils.twidget;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class WidgetEngineProxy implements WidgetEngine {
    /**
     * This must be set before any call, because every method transacts on it.
     */
    public IBinder remote;

    @Override public IBinder asBinder() { return remote; }

    /**
     * Each request starts with the WidgetEngine descriptor token, which the receiving side can
     * check before it reads the arguments.
     */
    private Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * On success the caller owns the returned reply and must recycle it. On failure the reply is
     * recycled before the exception is rethrown. The request parcel is recycled in every case, so
     * neither parcel leaks.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a blocking call that waits for the remote method to finish and fill
            // the reply.
            remote.transact(code, data, reply, 0);
            // This rethrows here any exception that the remote side wrote into the reply, before a
            // result is read.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Used by methods that return nothing: the reply is only checked for an exception and then
     * recycled.
     */
    private void run(int code, Parcel data) throws RemoteException { call(code, data).recycle(); }

    /**
     * Per-session requests write the token and then the sid, so the sid is the first argument of
     * every call with codes 4 to 14.
     */
    private Parcel session(long sid) { Parcel data = begin(); data.writeLong(sid); return data; }

    /**
     * Written as int debug, int lowMemory, then the options array; the engine must read them in
     * this same order.
     */
    @Override public void configure(boolean debug, boolean lowMemory, byte[] options) throws RemoteException { Parcel d = begin(); d.writeInt(debug ? 1 : 0); d.writeInt(lowMemory ? 1 : 0); d.writeByteArray(options); run(1, d); }
    @Override public void keepAlive() throws RemoteException { run(2, begin()); }
    /**
     * callback must not be null, because its asBinder() is called. The binder written last lets
     * the engine call back into this process.
     */
    @Override public long createSession(byte[] source, byte[] theme, float widthDp, float density, int cpuMultiplier, byte[] locale, byte[] localData, byte[] config, byte[] strings, boolean visible, WidgetEngineCallback callback) throws RemoteException {
        Parcel d = begin();
        d.writeByteArray(source); d.writeByteArray(theme); d.writeFloat(widthDp); d.writeFloat(density); d.writeInt(cpuMultiplier);
        d.writeByteArray(locale); d.writeByteArray(localData); d.writeByteArray(config); d.writeByteArray(strings); d.writeInt(visible ? 1 : 0);
        d.writeStrongBinder(callback.asBinder());
        Parcel reply = call(3, d);
        // The reply is recycled even if reading the session id throws.
        try { return reply.readLong(); } finally { reply.recycle(); }
    }
    @Override public void releaseSession(long sid) throws RemoteException { run(4, session(sid)); }
    /**
     * For example, tick(7, t) sends the token, then the long 7, then the long t, all under code 5.
     */
    @Override public void tick(long sid, long frameTimeNanos) throws RemoteException { Parcel d = session(sid); d.writeLong(frameTimeNanos); run(5, d); }
    @Override public void setData(long sid, byte[] data) throws RemoteException { Parcel d = session(sid); d.writeByteArray(data); run(6, d); }
    @Override public void setColorScheme(long sid, byte[] theme) throws RemoteException { Parcel d = session(sid); d.writeByteArray(theme); run(7, d); }
    @Override public void setViewportWidth(long sid, float widthDp) throws RemoteException { Parcel d = session(sid); d.writeFloat(widthDp); run(8, d); }
    @Override public void requestFrame(long sid) throws RemoteException { run(9, session(sid)); }
    @Override public void dispatchScroll(long sid, int type, float dx, float dy, int flags) throws RemoteException { Parcel d = session(sid); d.writeInt(type); d.writeFloat(dx); d.writeFloat(dy); d.writeInt(flags); run(10, d); }
    @Override public void handleGesture(long sid, int action, float x, float y, int pointerId, boolean pressed, boolean cancel, int count, int dt) throws RemoteException {
        Parcel d = session(sid);
        // The order is action, x, y, pointerId, pressed, cancel, count, dt, with pressed and
        // cancel sent as 1 or 0; the reader must keep exactly this order.
        d.writeInt(action); d.writeFloat(x); d.writeFloat(y); d.writeInt(pointerId); d.writeInt(pressed ? 1 : 0); d.writeInt(cancel ? 1 : 0); d.writeInt(count); d.writeInt(dt);
        run(11, d);
    }
    /**
     * The fields go sid, requestId, status, then the result bytes.
     */
    @Override public void sendEventResult(long sid, long requestId, int status, byte[] result) throws RemoteException { Parcel d = session(sid); d.writeLong(requestId); d.writeInt(status); d.writeByteArray(result); run(12, d); }
    @Override public void setSafeArea(long sid, byte[] insets) throws RemoteException { Parcel d = session(sid); d.writeByteArray(insets); run(13, d); }
    @Override public void setVisible(long sid, boolean visible) throws RemoteException { Parcel d = session(sid); d.writeInt(visible ? 1 : 0); run(14, d); }
}
