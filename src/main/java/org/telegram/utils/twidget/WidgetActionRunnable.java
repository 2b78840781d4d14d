/*
 * Carries a request from a sandbox session to the UI side. Action 13 copies the text to the
 * clipboard and may show a toast with a preview. Any other action sets the holder's attached flag
 * from the text. Both do nothing once the session is released or has no last callback.
 */
package org.telegram.utils.twidget;

import android.text.TextUtils;

import com.kirovenko.taltetro.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ItemFactory;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Components.ErrorDialog;
import org.telegram.ui.LaunchActivity;

public final class WidgetActionRunnable implements Runnable{

    public final WidgetSandboxSession owner;

    public final int action;

    public final String text;

    public WidgetActionRunnable(int action, String text, WidgetSandboxSession engineHandle){
        owner = engineHandle;
        this.action = action;
        this.text = text;
    }

    @Override
    public final void run(){
        WidgetSandboxSession session = owner;
        if(session.released) return;
        WidgetHost holder = session.lastCallback;
        if(holder == null) return;
        if(action == 13) {
            if (holder.owner != null && !TextUtils.isEmpty(text)) {
                AndroidUtilities.addToClipboard(text);
                ChatActivityHost activity = AndroidUtilities.canShowClipboardToast() ? LaunchActivity.getCurrentFragment() : null;
                if (activity != null) {
                    // Text longer than 80 characters is cut to its first 80 plus an ellipsis, e.g.
                    // a 100-character string shows 80 characters followed by "…".
                    final String preview = text.length() > 80 ? text.substring(0, 80) + "\u2026" : text;
                    ErrorDialog.forHost(activity).withIconSizeText(R.raw.copy, 36, ItemFactory.formatString(null, null, 2131742866, preview)).show();
                }
            }
        }else {
            // Only the exact string "1" means attached; null, "0" or "true" all mean detached.
            boolean newAttached = "1".equals(text);
            if (holder.attached != newAttached) {
                holder.attached = newAttached;
                // Requests are resynced only on a real change, and only when a host is bound.
                if (holder.owner != null) WidgetCacheManager.syncRequests();
            }
        }
    }
}
