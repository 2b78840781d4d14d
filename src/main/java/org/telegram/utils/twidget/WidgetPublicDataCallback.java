/*
 * Handles each reply of a periodic public-data poll for one widget. Only the poller still
 * registered under its "slot/timestamp" key may act; a replaced poller returns without
 * rescheduling, which ends its loop. On success it clamps the next interval. When the data or hash
 * has changed, it updates every matching non-internal descriptor in memory and queues a save to
 * account storage. It then schedules the poller's retry callback after the interval.
 */
package org.telegram.utils.twidget;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.SaveWidgetDataTask;
import org.telegram.tgnet.TLRPC;

public final class WidgetPublicDataCallback implements ResultCallback{

    public final WidgetTimer poller;

    public WidgetPublicDataCallback(WidgetTimer timer){
        this.poller = timer;
    }

    @Override
    public final void onResult(Object o, Object o1){
        final TLRPC.messages_WidgetPublicData result = (TLRPC.messages_WidgetPublicData)o;
        final TLRPC.TL_error err = (TLRPC.TL_error)o1;
        // The failure count is reset on any reply, including an error.
        poller.failures = 0;
        HashMap<String, WidgetTimer> pendingPollers = WidgetCacheManager.activeRequests;
        if (pendingPollers.get(poller.slot + "/" + poller.timestamp) != poller) return;
        if (result != null) {
            int period = result.period;
            // A non-positive period gives 30 seconds; other values are clamped to 5–3600, so 2
            // becomes 5 and 7200 becomes 3600.
            poller.intervalSeconds = period <= 0 ? 30 : Math.max(5, Math.min(3600, period));
            if (result instanceof TLRPC.TL_messages_widgetPublicData) {
                long newHash = ((TLRPC.TL_messages_widgetPublicData) result).hash;
                poller.lastTick = newHash;
                String publicData = WidgetCacheManager.nonEmptyOrNull(((TLRPC.TL_messages_widgetPublicData) result).data);
                for (WidgetDescriptor holder : WidgetCacheManager.widgets.values()) {
                    if (!(holder.accountId == poller.slot && holder.widgetId == poller.timestamp) || holder.isInternal) continue;
                    if (!TextUtils.equals(holder.publicDataJson, publicData) || holder.publicDataHash != newHash) {
                        holder.publicDataHash = newHash;
                        WidgetCacheManager.updateWidgetJSON(holder, holder.chatDataJson, publicData);
                        if (holder.media != null) holder.media.public_data_hash = newHash;
                        MessagesStorage dataStore = MessagesStorage.getInstance(poller.slot);
                        long uid = holder.chatId;
                        int queryCount = holder.queryCount;
                        // A null data value is saved as an empty string, while memory receives
                        // whatever nonEmptyOrNull returns.
                        String local = ((TLRPC.TL_messages_widgetPublicData) result).data == null ? "" : ((TLRPC.TL_messages_widgetPublicData) result).data;
                        dataStore.storageQueue.postRunnable(new SaveWidgetDataTask(dataStore, queryCount, uid, local, newHash, null));
                    }
                }
            }
        }
        // On an error or another result type the previous interval is reused; the delay is in
        // milliseconds, e.g. 30 becomes 30000.
        AndroidUtilities.runOnUIThread(poller.retryCallback, poller.intervalSeconds * 1000L);
    }
}
