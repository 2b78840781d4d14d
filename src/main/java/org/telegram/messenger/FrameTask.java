/*
 * Stores one widget's measured height for a given width in the account's database, run as a
 * Runnable. The key of widget_heights is uid, mid and width, so a newer write for the same message
 * and width replaces the older row, and its date column records when that write happened.
 */
package org.telegram.messenger;

import org.telegram.SQLite.SQLitePreparedStatement;

/** Saves a widget's rendered size for one width (kind 1), newest by date. */
public class FrameTask implements Runnable {
    private final MessagesStorage storage;
    private final long dialogId;
    private final int messageId;
    private final int widthDp;
    private final int heightDp;
    private final int anchor;
    private final int kind;

    public FrameTask(MessagesStorage storage, long dialogId, int messageId, int widthDp, int heightDp, int anchor, int kind) {
        this.storage = storage;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.anchor = anchor;
        this.kind = kind;
    }

    @Override
    public void run() {
        SQLitePreparedStatement state = null;
        try {
            state = storage.database.executeFast("REPLACE INTO widget_heights VALUES(?, ?, ?, ?, ?, ?)");
            state.bindLong(1, dialogId);
            state.bindInteger(2, messageId);
            state.bindInteger(3, widthDp);
            state.bindInteger(4, heightDp);
            state.bindInteger(5, anchor);
            // The date is the wall-clock time of the write in milliseconds.
            state.bindLong(6, System.currentTimeMillis());
            state.step();
        } catch (Exception e) {
            // Any failure, even while binding, is only logged by the store; the statement is still
            // disposed in finally.
            storage.checkSQLException(e);
        } finally {
            if (state != null) {
                state.dispose();
            }
        }
    }
}
