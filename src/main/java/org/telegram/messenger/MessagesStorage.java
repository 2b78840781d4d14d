/*
 * Gives each account one store with its own SQLite file and storage queue, created on first
 * request. The constructor opens account<N>.db in the app's files directory and runs every CREATE
 * TABLE IF NOT EXISTS statement, so reopening an existing database keeps its rows. Tasks such as
 * the message and widget writers run their SQL through database and hand failures to
 * checkSQLException.
 */
package org.telegram.messenger;

import java.io.File;

import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLiteException;

/** The per-account message store; it keeps the account's count of unread messages. */
public class MessagesStorage {
    /**
     * One slot per account index; an index outside 0 to MAX_ACCOUNT_COUNT - 1 makes getInstance
     * throw.
     */
    private static final MessagesStorage[] instances = new MessagesStorage[UserConfig.MAX_ACCOUNT_COUNT];
    public final int currentAccount;
    public volatile int mainUnreadCount;

    /** The tables the account's store uses; created when the database is opened. */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS messages(mid INTEGER, uid INTEGER, data BLOB, PRIMARY KEY(mid, uid))",
            "CREATE TABLE IF NOT EXISTS gift_themes(slug TEXT PRIMARY KEY, data BLOB)",
            "CREATE TABLE IF NOT EXISTS story_pushes(uid INTEGER, sid INTEGER, date INTEGER, localName TEXT, flags INTEGER, expire_date INTEGER, PRIMARY KEY(uid, sid))",
            "CREATE TABLE IF NOT EXISTS topics(did INTEGER, topic_id INTEGER, read_outbox INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(did, topic_id))",
            "CREATE TABLE IF NOT EXISTS saved_dialogs(did INTEGER PRIMARY KEY, forumChatId INTEGER)",
            "CREATE TABLE IF NOT EXISTS widget_state(uid INTEGER, mid INTEGER, local TEXT, PRIMARY KEY(uid, mid))",
            "CREATE TABLE IF NOT EXISTS widget_heights(uid INTEGER, mid INTEGER, width INTEGER, height INTEGER, anchor INTEGER, date INTEGER, PRIMARY KEY(uid, mid, width))",
            "CREATE TABLE IF NOT EXISTS widget_public(uid INTEGER, mid INTEGER, data TEXT, hash INTEGER, PRIMARY KEY(uid, mid))"
    };
    public final SQLiteDatabase database;
    public final DispatchQueue storageQueue;

    private MessagesStorage(int account) {
        currentAccount = account;
        storageQueue = new DispatchQueue("storageQueue_" + account);
        // For account 2 the file is account2.db in the files directory.
        database = new SQLiteDatabase(new File(AppContext.applicationContext.getFilesDir(), "account" + account + ".db"));
        for (String sql : SCHEMA) {
            try {
                // A failing statement is logged and the loop goes on, so one bad table does not
                // stop the others from being created.
                database.executeFast(sql).stepThis().dispose();
            } catch (SQLiteException e) {
                checkSQLException(e);
            }
        }
    }

    public void checkSQLException(Throwable e) {
        // Failures are only logged, never rethrown, so callers carry on after a failed write.
        FileLog.e(e);
    }

    public AccountInstance getMessagesController() {
        return AccountInstance.getInstance(currentAccount);
    }

    public static synchronized MessagesStorage getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new MessagesStorage(account);
        }
        return instances[account];
    }
}
