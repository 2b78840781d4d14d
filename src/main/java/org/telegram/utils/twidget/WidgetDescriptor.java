/*
 * Describes one widget message, built from a TL_messageMediaWidget plus the account, chat and
 * source ids. Alongside these it keeps mutable loading, listener and retry state. The constructor
 * derives the copy and query flags and the chat kind. cacheKey groups descriptors through
 * WidgetCacheManager.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.ChatHelper;
import org.telegram.messenger.PeerUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.WebEmbedCell;

public final class WidgetDescriptor {
    public final String widgetKey;
    public final int accountId;
    public final long chatId;
    public final int queryCount;
    public final long sourceId;
    public final int widthPx;
    public final int heightPx;
    public final byte[] payload;
    public final boolean isInternal;
    public final boolean isCopy;
    public final boolean canQuery;
    public final boolean backgroundQuery;
    public final long widgetId;
    public String chatType;
    public final String chatKind;
    public TLRPC.TL_messageMediaWidget media;
    public String chatDataJson;
    public String publicDataJson;
    public long publicDataHash;
    public int lastWidth;

    public int state;
    public final ArrayList listeners = new ArrayList<>();
    public WebEmbedCell previewImage;
    public WebEmbedCell avatarImage;

    public WidgetHost mediaRef;
    public boolean isLoading;
    public boolean ready;
    public boolean hasChanged;
    public boolean isDirty;
    public long lastUpdate;
    public final DelayedTask delayedTask = new DelayedTask(this, 0);

    public int pendingIndex;

    public int retryCount;

    /**
     * Negative media sizes are clamped to 0. Internal widgets never copy, query or
     * background-query, and both query flags also need queryCount > 0, so can_query with
     * queryCount 0 gives false. chatKind is filled only for non-internal, non-copy widgets. A user
     * dialog gives "private"; otherwise the chat is looked up by -chatId, and an unknown chat
     * leaves it null.
     */
    public WidgetDescriptor(String key, int acct, long chatId, int queryCount, long mid, TLRPC.TL_messageMediaWidget media, boolean isInternal) {
        this.widgetKey = key;
        this.accountId = acct;
        this.chatId = chatId;
        this.queryCount = queryCount;
        this.sourceId = mid;
        this.widthPx = Math.max(0, media.width);
        this.heightPx = Math.max(0, media.height);
        this.payload = media.payload;
        this.isInternal = isInternal;
        this.isCopy = !isInternal && media.is_copy;
        this.canQuery = !isInternal && media.can_query && queryCount > 0;
        this.backgroundQuery = !isInternal && media.background_query && queryCount > 0;
        this.widgetId = media.widget_id;
        String type = null;
        if (!isInternal && !isCopy) {
            if (PeerUtils.isUserId(chatId)) type = "private";
            else {
                var chat = AccountInstance.getInstance(acct).getChat(-chatId);
                // A chat that is not a channel is "group". A channel flagged megagroup is
                // "supergroup", and any other channel is "channel".
                if (chat != null) type = !ChatHelper.isChannel(chat) ? "group" : chat.megagroup ? "supergroup" : "channel";
            }
        } else {
            type = null;
        }
        this.chatKind = type;
        this.media = media;
        this.chatDataJson = WidgetCacheManager.nonEmptyOrNull(media.chat_data);
        this.publicDataJson = WidgetCacheManager.nonEmptyOrNull(media.public_data);
        this.publicDataHash = media.public_data_hash;
    }

    /**
     * Depends only on account, queryCount and chatId, not on sourceId or widgetId. Descriptors
     * that share those three values therefore map to the same cache key.
     */
    public final String cacheKey() {
        return WidgetCacheManager.buildKey(accountId, queryCount, chatId);
    }
}
