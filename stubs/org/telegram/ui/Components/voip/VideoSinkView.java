/* Stands in for the full-size video overlay of a call window, which draws frames from the call engine: it keeps the state calls set. */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public class VideoSinkView extends View {
    public boolean released;
    public long lastUpdateTime;

    public VideoSinkView(Context context) {
        super(context);
    }

    public void update() {
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    public void release() {
        released = true;
    }
}
