/*
 * Stand-in for the widget engine service, the separate runtime and renderer that runs widget
 * programs. It binds in-process and hands out one StubWidgetEngine binder per service instance.
 */
package org.telegram.utils.twidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WidgetEngineService extends Service {
    public static volatile StubWidgetEngine engine;

    @Override
    public IBinder onBind(Intent intent) {
        if (engine == null) {
            engine = new StubWidgetEngine();
        }
        return engine;
    }
}
