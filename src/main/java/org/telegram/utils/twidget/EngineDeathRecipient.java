/*
 * Reports the engine's death together with the connection id captured when the link was made, so
 * the manager can ignore notices from bindings that have since been replaced.
 */
package org.telegram.utils.twidget;

import android.os.IBinder;

/** Сообщает менеджеру о гибели процесса движка. */
public final class EngineDeathRecipient implements IBinder.DeathRecipient {
    public final EngineConnection connection;
    public final int connectionId;

    public EngineDeathRecipient(EngineConnection connection, int connectionId) {
        this.connection = connection;
        this.connectionId = connectionId;
    }

    @Override public void binderDied() { connection.owner.onEngineLost(connection, connectionId); }
}
