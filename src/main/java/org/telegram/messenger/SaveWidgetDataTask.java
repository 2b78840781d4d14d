/*
 * Writes one widget_public row keyed by dialog and message id, so saving again for the same
 * message replaces its data and hash.
 */
package org.telegram.messenger;

import org.telegram.SQLite.SQLitePreparedStatement;

/** Saves a widget message's public data and its hash in the account's database. */
public class SaveWidgetDataTask implements Runnable {
    private final MessagesStorage storage;
    private final int messageId;
    private final long dialogId;
    private final String data;
    private final long hash;

    public SaveWidgetDataTask(MessagesStorage storage, int messageId, long dialogId, String data, long hash, Object unused) {
        this.storage = storage;
        this.messageId = messageId;
        this.dialogId = dialogId;
        this.data = data;
        this.hash = hash;
    }

    @Override
    public void run() {
        SQLitePreparedStatement state = null;
        try {
            // The bound values must follow the table's column order: uid, mid, data, hash.
            state = storage.database.executeFast("REPLACE INTO widget_public VALUES(?, ?, ?, ?)");
            state.bindLong(1, dialogId);
            state.bindInteger(2, messageId);
            state.bindString(3, data);
            state.bindLong(4, hash);
            state.step();
        } catch (Exception e) {
            // Errors are only logged by the store, and the statement is disposed in finally
            // whether or not the step ran.
            storage.checkSQLException(e);
        } finally {
            if (state != null) {
                state.dispose();
            }
        }
    }
}
