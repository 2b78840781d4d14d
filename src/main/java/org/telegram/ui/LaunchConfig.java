package org.telegram.ui;

/** How the app was launched. */
public class LaunchConfig {
    public static int mode;
}
