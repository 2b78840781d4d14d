package org.telegram.messenger;

import java.io.File;

/** The app's storage directories by type; every type is kept in the app's files directory here. */
public class StorageDirs {

    public static File getDirectory(int type) {
        return AppContext.applicationContext.getFilesDir();
    }
}
