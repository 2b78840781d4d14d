package org.telegram.messenger;

/** Build-time switches of the app. */
public class BuildFlags {
    public static boolean LOGS_ENABLED = false;

    public static String versionName = "13.2.2";
}
