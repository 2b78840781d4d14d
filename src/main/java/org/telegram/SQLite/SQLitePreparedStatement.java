/*
 * Wraps an Android SQLiteStatement. Callers bind values by one-based index and run the statement
 * with step or stepThis. requery clears the bindings so the statement can be reused, and dispose
 * closes it.
 */
package org.telegram.SQLite;

import android.database.sqlite.SQLiteStatement;

import org.telegram.tgnet.NativeByteBuffer;

/** A compiled statement; bound values are copied, so a bound buffer may be reused at once. */
public class SQLitePreparedStatement {
    private final SQLiteStatement statement;

    SQLitePreparedStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void requery() {
        // Only the bound values are cleared. The compiled statement stays ready, so the same
        // object can be bound and stepped again.
        statement.clearBindings();
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindInteger(int index, int value) {
        // SQLite integers are 64-bit, so an int is bound through bindLong.
        statement.bindLong(index, value);
    }

    public void bindByteBuffer(int index, NativeByteBuffer buffer) {
        statement.bindBlob(index, buffer.toByteArray());
    }

    public int step() throws SQLiteException {
        try {
            // execute() runs the statement without returning rows. Success always reports 0, and a
            // failure surfaces as SQLiteException.
            statement.execute();
            return 0;
        } catch (RuntimeException e) {
            throw new SQLiteException(e);
        }
    }

    public SQLitePreparedStatement stepThis() throws SQLiteException {
        // Returns this, so a call can chain straight into dispose.
        step();
        return this;
    }

    public void dispose() {
        statement.close();
    }
}
