/*
 * On action, queues a DelayedTask built with the stored context and code 5 on the background
 * queue, so the work runs off the calling thread.
 */
package org.telegram.utils.twidget;

import android.content.Context;

import org.telegram.messenger.Utilities;
import org.telegram.ui.Components.ActionCallback;

public final class ContextTaskCallback implements ActionCallback{

    public final Context context;

    public ContextTaskCallback(Context context){
        this.context = context;
    }

    @Override
    public final void onAction(){
        Utilities.globalQueue.postRunnable(new DelayedTask(context, 5));
    }
}
