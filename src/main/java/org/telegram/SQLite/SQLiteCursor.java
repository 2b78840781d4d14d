/*
 * Wraps an Android Cursor behind the app's own cursor API. next() steps through rows, the typed
 * getters read columns of the current row, and dispose() closes the cursor. Only next() turns
 * runtime failures into the checked SQLiteException.
 */
package org.telegram.SQLite;

import android.database.Cursor;

import org.telegram.tgnet.NativeByteBuffer;

/** The rows of a query, read one at a time. */
public class SQLiteCursor {
    private final Cursor cursor;

    /**
     * Package-private, so cursors are made inside this package, as queryFinalized does.
     */
    SQLiteCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean next() throws SQLiteException {
        try {
            return cursor.moveToNext();
        } catch (RuntimeException e) {
            throw new SQLiteException(e);
        }
    }

    /**
     * A NULL blob returns null. Otherwise the bytes are copied into a new buffer of exactly their
     * length, and the buffer is rewound so reading starts at position 0.
     */
    public NativeByteBuffer byteBufferValue(int column) {
        final byte[] bytes = cursor.getBlob(column);
        if (bytes == null) {
            return null;
        }
        final NativeByteBuffer buffer = new NativeByteBuffer(bytes.length);
        buffer.buffer.put(bytes);
        buffer.buffer.rewind();
        return buffer;
    }

    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    public String stringValue(int column) {
        return cursor.getString(column);
    }

    public int intValue(int column) {
        return cursor.getInt(column);
    }

    public void dispose() {
        cursor.close();
    }
}
