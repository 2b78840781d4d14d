package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

import app.taltetro.CsqttManager;

/** The Application class: holds the app context and starts the tunnel manager. */
public class AppContext extends Application {
    public static volatile Context applicationContext;
    public static volatile boolean isActive = true;
    public static volatile long lastPauseTime;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        CsqttManager.register();
    }
}
