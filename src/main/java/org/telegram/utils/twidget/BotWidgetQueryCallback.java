/*
 * Handles the single outcome of a bot widget query, whichever of the answer or an error reaches it
 * first. The shared called array turns later calls into no-ops, and the first call cancels the
 * pending timeout and passes a status and the query id to the holder.
 */
package org.telegram.utils.twidget;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.voip.RequestTimeout;
import org.telegram.tgnet.TLRPC;

public final class BotWidgetQueryCallback implements ResultCallback{
    /**
     * A one-element array, so the flag is shared by reference with whoever else holds the same
     * array.
     */
    public final boolean[] called;
    public final RequestTimeout call;
    public final WidgetHost holder;
    public final long queryId;

    public BotWidgetQueryCallback(boolean[] c, RequestTimeout a, WidgetHost b, long d){
        called = c;
        call = a;
        holder = b;
        queryId = d;
    }

    @Override
    public final void onResult(Object o, Object o1){
        final TLRPC.TL_messages_botWidgetQueryAnswer answer = (TLRPC.TL_messages_botWidgetQueryAnswer)o;
        final TLRPC.TL_error err = (TLRPC.TL_error)o1;
        if (called[0]) return;
        called[0] = true;
        AndroidUtilities.cancelRunOnUIThread(call);
        if (answer != null) {
            holder.replyToEvent(0, WidgetCacheManager.nonEmptyOrNull(answer.result), queryId);
            return;
        }
        String text = err != null ? err.text : "";
        // 1: response timeout, 2: flood wait, 3: any other error
        int status = "WIDGET_RESPONSE_TIMEOUT".equals(text) ? 1 : text != null && text.startsWith("FLOOD_WAIT") ? 2 : 3;
        holder.replyToEvent(status, null, queryId);
    }
}
