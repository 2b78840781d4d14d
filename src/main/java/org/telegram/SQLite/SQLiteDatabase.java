/*
 * Opens or creates the database file at construction and hands out statements and cursors over
 * that one connection. Runtime failures during compile or query are rethrown as the checked
 * SQLiteException, so callers handle one exception type.
 */
package org.telegram.SQLite;

import java.io.File;

/** A database file opened through Android's SQLite. */
public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(File file) {
        db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public SQLitePreparedStatement executeFast(String sql) throws SQLiteException {
        try {
            return new SQLitePreparedStatement(db.compileStatement(sql));
        } catch (RuntimeException e) {
            throw new SQLiteException(e);
        }
    }

    public SQLiteCursor queryFinalized(String sql, Object... args) throws SQLiteException {
        // Each argument is bound as its String.valueOf text. A long 5 binds as "5", and a null
        // argument binds as the text "null".
        final String[] selectionArgs = new String[args.length];
        for (int a = 0; a < args.length; a++) {
            selectionArgs[a] = String.valueOf(args[a]);
        }
        try {
            return new SQLiteCursor(db.rawQuery(sql, selectionArgs));
        } catch (RuntimeException e) {
            throw new SQLiteException(e);
        }
    }
}
