package org.telegram.messenger;

import java.io.File;

/** Frees what the app can make again: the files in its cache directory. */
public class Cleaner {
    public static final Cleaner INSTANCE = new Cleaner();

    public void cleanup() {
        final File[] files = AppContext.applicationContext.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.delete()) {
                    FileLog.e("can't delete " + file);
                }
            }
        }
    }
}
