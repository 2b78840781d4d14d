/*
 * Holds one binding to the engine service. Its fields are guarded by the manager's lock. When the
 * service connects, the connection takes a new connectionId and links a death recipient carrying
 * that id. It then resolves the binder to either the local WidgetEngine or a WidgetEngineProxy and
 * wakes threads waiting in createWidget. refCount, bound and keepAlive are managed by
 * WidgetEngineManager, which posts idleTask when the count reaches zero.
 */
package org.telegram.utils.twidget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Подключение к сервису движка виджетов. */
public final class EngineConnection implements ServiceConnection {
    public final DelayedTask idleTask;
    public final WidgetEngineManager owner;

    /**
     * connectionId grows with each service connection, so stubs and death notices that carry an
     * older id can be told apart. refCount counts sessions, plus one extra reference taken by
     * suspend.
     */
    public int connectionId, refCount;
    public boolean bound, keepAlive;
    public WidgetEngine engine;

    public EngineConnection(WidgetEngineManager owner) {
        this.owner = owner;
        idleTask = new DelayedTask(this, 2);
    }

    @Override public void onServiceConnected(ComponentName name, IBinder binder) {
        WidgetEngine widgetEngine;
        synchronized (owner.lock) {
            // Connections that arrive after unbind are ignored.
            if (!bound) return;
            int id = ++connectionId;
            // If linking fails, engine stays null and createWidget's wait eventually times out.
            try { binder.linkToDeath(new EngineDeathRecipient(this, id), 0); } catch (RemoteException e) { return; }
            IInterface local = binder.queryLocalInterface("org.telegram.utils.twidget.IWidgetEngine");
            if (local instanceof WidgetEngine) {
                widgetEngine = (WidgetEngine) local;
            } else {
                WidgetEngineProxy proxy = new WidgetEngineProxy();
                widgetEngine = proxy;
                proxy.remote = binder;
            }
            engine = widgetEngine;
            // Keep-alive is sent again on every reconnect, because a new binder may belong to a
            // fresh engine process.
            if (keepAlive) try { widgetEngine.keepAlive(); } catch (RemoteException ignored) { }
            owner.lock.notifyAll();
        }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
        int id;
        // The loss is reported against the id that is current at disconnect time.
        synchronized (owner.lock) { id = connectionId; }
        owner.onEngineLost(this, id);
    }
}
