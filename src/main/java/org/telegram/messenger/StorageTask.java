/*
 * Runs one database write chosen by kind, using the message or text given to the matching
 * constructor. Kind 6 serializes the TL message into a native buffer and replaces its messages
 * row, keyed by message and dialog id; kind 8 replaces or deletes the widget_state row. Any other
 * kind runs no statement.
 */
package org.telegram.messenger;

import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;

/**
 * Writes to the account's database on its storage queue, by kind: 6 stores a message again after
 * a change to it (such as its voice transcription being rated); 8 saves a widget's local data for
 * its message (an empty text deletes the row).
 */
public class StorageTask implements Runnable {
    private final int kind;
    private final MessagesStorage storage;
    private final long dialogId;
    private final int messageId;
    /**
     * Holds a TLRPC.Message for kind 6 and a String for kind 8; a mismatch fails the cast in run
     * and is only logged.
     */
    private final Object payload;

    public StorageTask(MessagesStorage storage, int messageId, long dialogId, TLRPC.Message message, int kind) {
        this.kind = kind;
        this.storage = storage;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.payload = message;
    }

    /**
     * The parameters come in a different order than in the message constructor.
     */
    public StorageTask(int messageId, int kind, long dialogId, MessagesStorage storage, String local) {
        this.kind = kind;
        this.storage = storage;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.payload = local;
    }

    @Override
    public void run() {
        SQLitePreparedStatement state = null;
        try {
            if (kind == 6) {
                final TLRPC.Message message = (TLRPC.Message) payload;
                state = storage.database.executeFast("REPLACE INTO messages VALUES(?, ?, ?)");
                // The buffer is sized by getObjectSize so the serialized message fills it exactly.
                final NativeByteBuffer data = new NativeByteBuffer(message.getObjectSize());
                message.serializeToStream(data);
                state.bindInteger(1, messageId);
                state.bindLong(2, dialogId);
                state.bindByteBuffer(3, data);
                state.step();
                // The buffer is released for reuse once the row is written.
                data.reuse();
            } else if (kind == 8) {
                final String local = (String) payload;
                // A null text throws here and is only logged, leaving the stored row as it was.
                if (local.isEmpty()) {
                    state = storage.database.executeFast("DELETE FROM widget_state WHERE uid = ? AND mid = ?");
                    state.bindLong(1, dialogId);
                    state.bindInteger(2, messageId);
                } else {
                    state = storage.database.executeFast("REPLACE INTO widget_state VALUES(?, ?, ?)");
                    state.bindLong(1, dialogId);
                    state.bindInteger(2, messageId);
                    state.bindString(3, local);
                }
                state.step();
            }
        } catch (Exception e) {
            storage.checkSQLException(e);
        } finally {
            if (state != null) {
                state.dispose();
            }
        }
    }
}
