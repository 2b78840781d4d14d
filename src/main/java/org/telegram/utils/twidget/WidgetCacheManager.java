/*
 * Keeps a static registry of embedded bot widgets and schedules their work. Descriptors are keyed
 * by tag, hosts are built lazily from compressed payloads, at most three loads run at once,
 * per-width height caches decide placeholder sizes, refresh timers run for attached widgets, and
 * local data is saved later in batches. registerPreviewWidget or other callers fill widgets,
 * getOrCreateWidget builds the WidgetHost, and onWidgetAttached and onWidgetDetached change the
 * attach count in pendingIndex. They then call sortAndTrimLoads, syncRequests and, through
 * removeActiveLoad or setPaused, processLoadQueue. Only widgets and sizeCaches are concurrent
 * maps; the other collections and the paused flag have no locking here, so their callers must not
 * use them from several threads at once.
 */
package org.telegram.utils.twidget;

import app.callbacks.StartTask;

import android.content.Context;
import android.text.TextUtils;

import host.WidgetOwner;

import format.TextFormat;

import java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.BuildFlags;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.StorageTask;
import org.telegram.messenger.UserObjectUtils;
import org.telegram.messenger.WalletSettings;
import org.telegram.messenger.voip.RequestTimeout;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Components.WebEmbedCell;
import org.telegram.ui.Wallet.WidgetQueryHandler;
import org.telegram.ui.IndexedComparator;
import org.telegram.ui.SwitchRunnable;

import parsers.ResponseParser;

/**
 * Has only static members; every method works on the shared collections below.
 */
public abstract class WidgetCacheManager {

    // Widgets by tag; preview tags start with "tg-widget:preview/"
    public static final ConcurrentHashMap<String, WidgetDescriptor> widgets = new ConcurrentHashMap<>();
    // Keyed by the widget's cache key
    public static final ConcurrentHashMap<String, RecentSizes> sizeCaches = new ConcurrentHashMap<>();
    // Per-widget stored data, keyed by the widget's cache key; the "local" part is saved on flush.
    public static final HashMap<String, JSONObject> localDataByKey = new HashMap<>();
    /**
     * Descriptors whose local data still has to be written; flushPendingSaves posts one storage
     * task for each value and then clears the map.
     */
    public static final HashMap<String, WidgetDescriptor> pendingSaves = new HashMap<>();
    /**
     * Delayed flush; flushPendingSaves cancels it first so a manual flush is not followed by a
     * redundant scheduled one.
     */
    public static final SwitchRunnable flushTask = new SwitchRunnable(22);

    /**
     * Load candidates that processLoadQueue considers; only entries with hasChanged set are
     * picked, and a picked entry is removed even when it is then skipped.
     */
    public static final ArrayList<WidgetDescriptor> pendingLoads = new ArrayList<>();
    /**
     * Loads in progress, kept below three by processLoadQueue; removeActiveLoad takes one out and
     * refills the slot.
     */
    public static final ArrayList<WidgetDescriptor> activeLoads = new ArrayList<>();
    public static boolean initialized;
    /**
     * Global pause; while true processLoadQueue starts nothing and syncRequests drops every
     * refresh timer.
     */
    public static boolean paused;

    /**
     * Runnables that flushDeferredTasks posts once areAllWidgetsReady reports that every attached
     * widget has a usable size.
     */
    public static final ArrayList<Runnable> deferredTasks = new ArrayList<>();

    // Per account: only data queries without wallet are sent, using the legacy request
    public static final boolean[] queryTypeBlocked = new boolean[4];

    // Keys are accountId+widgetId.
    public static final HashMap<String, WidgetTimer> activeRequests = new HashMap<>();

    public static String nonEmptyOrNull(String s) {
        // Maps the empty string to null so callers treat missing and empty values the same way.
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * The parameter order differs from the output order: buildKey(1, 42, 777) gives "1/777/42",
     * that is account, chat and then queryCount.
     */
    public static String buildKey(int accountId, int queryCount, long chatId) {
        return accountId + "/" + chatId + "/" + queryCount;
    }

    public static boolean isWidgetTag(String widgetTag) {
        // Preview tags also pass, because they begin with "tg-widget:preview/".
        return widgetTag != null && widgetTag.startsWith("tg-widget:");
    }

    public static void removeWithPrefix(String prefix, Set<String> keySet) {
        // Removes through the iterator, so deleting during the loop is allowed; when given a map's
        // keySet, this also removes the matching map entries.
        for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /**
     * Finds the descriptor by the host's widgetId; a null host gives null, but widgetId itself
     * must not be null because ConcurrentHashMap.get throws on a null key.
     */
    public static WidgetDescriptor getWidgetEntry(WidgetHost webView) {
        if (webView == null) return null;
        String wid = webView.widgetId;
        return widgets.get(wid);
    }

    public static WidgetHost getOrCreateWidget(String widgetTag) {
        // Returns null for tags without the widget prefix, for unknown tags, and whenever widgets
        // are disabled globally.
        WidgetDescriptor descriptor = isWidgetTag(widgetTag) ? widgets.get(widgetTag) : null;
        if (descriptor == null || WidgetSandboxSession.isWidgetsDisabled()) return null;

        // Locking on the descriptor makes sure concurrent callers build only one host; after that,
        // mediaRef is simply returned.
        synchronized (descriptor) {
            if (descriptor.mediaRef == null) {
                // The inflated payload is cached in chatType; if inflation fails it stays null, so
                // the next call tries again.
                if (descriptor.chatType == null) {
                    descriptor.chatType = inflatePayload(descriptor.payload);
                }
                if (descriptor.chatType == null) {
                    return null;
                }
                Context context = AppContext.applicationContext;
                WidgetHost widgetView = new WidgetHost(context, descriptor.widgetKey, descriptor.chatType);
                String languageTag = null;
                // The locale lookup may throw; the host then gets a null language tag.
                try {
                    languageTag = ItemFactory.getInstance().currentLocale.toLanguageTag();
                } catch (Exception ignored) {
                }
                widgetView.languageTag = languageTag;
                widgetView.localDataJson = null;
                String viewer = buildViewerJson(descriptor);
                if (viewer != null) {
                    widgetView.contextJson = viewer;
                }
                // The host starts with the descriptor's current chat and public data, using the
                // same JSON shape that updateWidgetJSON sends later.
                widgetView.setData(buildDataJson(descriptor.chatDataJson, descriptor.publicDataJson));
                // Every host built here shares the single lock owner declared at the end of the
                // class.
                widgetView.owner = lock;
                descriptor.mediaRef = widgetView;
            }
            return descriptor.mediaRef;
        }
    }

    public static boolean isWalletEnabled(WidgetDescriptor descriptor) {
        // Preview (isInternal) and non-queryable widgets never report a wallet; otherwise the
        // account's wallet setting decides.
        if (!descriptor.canQuery || descriptor.isInternal) {
            return false;
        } else {
            return ((WalletSettings) AccountInstance.getInstance(descriptor.accountId).config.walletSetting.value).enabled;
        }
    }

    /**
     * Builds the context object given to the widget. The viewer block is added only when canQuery
     * is set and the account has a current user, empty name fields are left out, and any JSON
     * error returns "{}".
     */
    public static String buildViewerJson(WidgetDescriptor descriptor) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            boolean isCopy = descriptor.isCopy;
            boolean canQuery = descriptor.canQuery;
            json.put("isCopy", isCopy);
            json.put("canQuery", canQuery);
            json.put("backgroundQuery", descriptor.backgroundQuery);
            json.put("preview", descriptor.isInternal);
            json.put("wallet", isWalletEnabled(descriptor));

            if (descriptor.chatKind != null) {
                json.put("chatType", descriptor.chatKind);
            }

            TLRPC.User user = canQuery ? UserConfig.getInstance(descriptor.accountId).getCurrentUser() : null;
            if (user != null) {
                org.json.JSONObject viewerJson = new org.json.JSONObject();
                viewerJson.put("id", user.id);
                if (!TextUtils.isEmpty(user.first_name)) viewerJson.put("firstName", user.first_name);
                if (!TextUtils.isEmpty(user.last_name)) viewerJson.put("lastName", user.last_name);
                String username = UserObjectUtils.getPublicUsername(user);
                if (!TextUtils.isEmpty(username)) viewerJson.put("username", username);
                viewerJson.put("isPremium", user.premium);
                json.put("viewer", viewerJson);
            }
            return json.toString();
        } catch (Exception ignored) {
            return "{}";
        }
    }

    public static void removeActiveLoad(WidgetDescriptor descriptor) {
        // The delayed task is cancelled even when the descriptor was not active; trimming and
        // refilling the queue happen only if it really was in activeLoads.
        AndroidUtilities.cancelRunOnUIThread(descriptor.delayedTask);
        if (!activeLoads.remove(descriptor)) return;
        sortAndTrimLoads();
        processLoadQueue();
    }

    public static int toDp(int px) {
        // Converts pixels to dp with rounding; at density 2.75, 1000 px gives 363.6, which rounds
        // to 364.
        return Math.round(px / AndroidUtilities.density);
    }

    /**
     * Returns the widget with the highest instanceId, where a tie keeps the earlier one; an empty
     * list gives null.
     */
    public static WebEmbedCell findNewestWidget(ArrayList<WebEmbedCell> widgetMessages) {
        WebEmbedCell newestWidget = null;
        for (int i = 0, widgetMessagesSize = widgetMessages.size(); i < widgetMessagesSize; i++) {
            WebEmbedCell widget = widgetMessages.get(i);
            if (newestWidget != null && widget.instanceId <= newestWidget.instanceId) {
                continue;
            }
            newestWidget = widget;
        }
        return newestWidget;
    }

    public static String registerPreviewWidget(int accountId, TLRPC.BotInlineResult inlineResult) {
        // The inline result must carry a widget message, or this cast throws ClassCastException.
        TLRPC.TL_botInlineMessageWidget botWidget = (TLRPC.TL_botInlineMessageWidget) inlineResult.send_message;
        // The key combines the account, query id, result id and a content hash of the payload
        // bytes, so the same result with a different payload gets its own descriptor.
        String cacheKey = TextFormat.concat(accountId, "tg-widget:preview/", "/")
                .append(inlineResult.query_id).append("/")
                .append(inlineResult.id).append("/")
                .append(Arrays.hashCode(botWidget.payload))
                .toString();
        if (!widgets.containsKey(cacheKey)) {
            TLRPC.TL_messageMediaWidget mediaWidget = new TLRPC.TL_messageMediaWidget();
            mediaWidget.width = botWidget.width;
            mediaWidget.height = botWidget.height;
            mediaWidget.payload = botWidget.payload;
            mediaWidget.public_data = botWidget.public_data;
            mediaWidget.public_data_hash = botWidget.public_data_hash;
            mediaWidget.chat_data = botWidget.chat_data;
            mediaWidget.widget_id = botWidget.widget_id;
            WidgetDescriptor descriptor = new WidgetDescriptor(cacheKey, accountId, 0L, 0, 0L, mediaWidget, true);
            // Marked changed so that processLoadQueue or onWidgetAttached will load it.
            descriptor.hasChanged = true;
            // putIfAbsent keeps whichever descriptor arrived first if another thread registered
            // the same key after the containsKey check.
            widgets.putIfAbsent(cacheKey, descriptor);
        }
        return cacheKey;
    }

    /**
     * Decompresses the payload into a UTF-8 string. Null input gives null, and any stream or
     * decode error is logged and also gives null.
     */
    public static String inflatePayload(byte[] payload) {
        try {
            if (payload == null) {
                return null;
            }
            boolean gzip;
            // The bytes 0x1F 0x8B are the gzip magic number; any other data is read as a zlib
            // stream.
            if (payload.length >= 2 && (payload[0] & 0xFF) == 0x1F && (payload[1] & 0xFF) == 0x8B) {
                gzip = true;
            } else {
                gzip = false;
            }
            // The output buffer starts at four times the compressed size and grows as needed.
            try (InputStream stream = gzip ? new GZIPInputStream(new ByteArrayInputStream(payload)) : new InflaterInputStream(new ByteArrayInputStream(payload)); ByteArrayOutputStream buf = new ByteArrayOutputStream(payload.length * 4)) {
                byte[] chunk = new byte[8192];
                int read;
                while ((read = stream.read(chunk)) != -1) {
                    buf.write(chunk, 0, read);
                }
                if (BuildFlags.LOGS_ENABLED) {
                    FileLog.d("widget payload: " + (gzip ? "gzip" : "zlib") + ", " + payload.length + " -> " + buf.size() + " bytes");
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            org.telegram.messenger.FileLog.e(e);
            return null;
        }
    }

    /**
     * Returns false as soon as one widget is attached, has a host and a cell, is not loading, is
     * not showing a compact or animating render, and has only a placeholder or a height cached for
     * another width; otherwise returns true, including when there are no widgets.
     */
    public static boolean areAllWidgetsReady() {
        for (WidgetDescriptor descriptor : widgets.values()) {
            WidgetHost webView = descriptor.mediaRef;
            WebEmbedCell messageHolder = descriptor.previewImage;
            if (descriptor.pendingIndex == 0 || webView == null || messageHolder == null) continue;
            if (descriptor.isLoading) {
                continue;
            }
            WidgetSandboxSession session = webView.session;
            if (session != null && session.lastRender != null && (session.lastRender.compact || session.animating))
                continue;

            int currentWidth = messageHolder.computeWidth();
            String cacheState = describeCacheState(descriptor.widgetKey, webView, currentWidth);
            if (!cacheState.equals("placeholder") && !cacheState.startsWith("cache of width")) {
                continue;
            }
            return false;
        }
        return true;
    }

    public static void flushDeferredTasks() {
        if (deferredTasks.isEmpty() || !areAllWidgetsReady()) {
            return;
        }
        // Iterates over a copy so a task that changes deferredTasks cannot disturb the loop; each
        // task is posted to the UI thread, not run here.
        ArrayList<Runnable> tasks = new ArrayList<>(deferredTasks);
        for (Runnable deferredTask : tasks) {
            AndroidUtilities.runOnUIThread(deferredTask);
        }
    }

    public static void setPaused(boolean paused) {
        // Returns early when the state is unchanged, so repeated calls do not flush or restart
        // anything.
        if (WidgetCacheManager.paused == paused) return;
        WidgetCacheManager.paused = paused;
        for (WidgetDescriptor descriptor : widgets.values()) {
            WidgetHost webView = descriptor.mediaRef;
            if (webView == null) continue;
            if (webView.paused != paused) {
                webView.paused = paused;
                WidgetSandboxSession session = webView.session;
                if (session == null) continue;
                // A session is visible only while its host is visible and the app is not paused.
                session.setVisible(webView.visible && !paused);
            }
        }
        // Pausing saves pending local data, resuming restarts queued loads, and syncRequests then
        // cancels or recreates the refresh timers.
        if (paused) {
            flushPendingSaves();
        } else {
            processLoadQueue();
        }
        syncRequests();
    }

    /**
     * Starts loads until three are active, the queue has no changed entry left, or the app is
     * paused. Each pass removes one entry or breaks, so the loop ends.
     */
    public static void processLoadQueue() {
        while (activeLoads.size() < 3 && !paused) {
            WidgetDescriptor best = null;
            long lowestDelta = Long.MAX_VALUE;

            // Prefer the pending widget closest to an attached widget of the same chat
            for (int i = pendingLoads.size() - 1; i >= 0; i--) {
                WidgetDescriptor descriptor = pendingLoads.get(i);
                if (!descriptor.hasChanged) {
                    continue;
                }
                // Long.MAX_VALUE - 1 stays below the starting lowestDelta, so a changed widget
                // with no attached neighbour can still be picked.
                long delta = Long.MAX_VALUE - 1;
                for (WidgetDescriptor other : widgets.values()) {
                    if (other.pendingIndex == 0) {
                        continue;
                    }
                    if (other.accountId == descriptor.accountId && other.chatId == descriptor.chatId) {
                        delta = Math.min(delta, Math.abs((long) other.queryCount - descriptor.queryCount));
                    }
                }
                if (delta < lowestDelta) {
                    lowestDelta = delta;
                    best = descriptor;
                }
            }

            if (best == null) {
                break;
            }
            pendingLoads.remove(best);
            WidgetHost webView = best.mediaRef;
            // Attached widgets are skipped because onWidgetAttached reloads them directly.
            if (webView == null || best.isLoading || best.pendingIndex > 0) {
                continue;
            }
            // Loads only widgets whose height at lastWidth is unknown, meaning a placeholder or a
            // cache for another width; an anchor, a frame match or an exact cache skips the load.
            String cacheState = describeCacheState(best.widgetKey, webView, best.lastWidth);
            if (!cacheState.equals("placeholder") && !cacheState.startsWith("cache of width")) {
                continue;
            }
            // Width and, if none is set, the theme are applied before loading so the first render
            // uses them.
            webView.setContentWidth(best.lastWidth);
            if (webView.colorSchemeJson == null) {
                webView.setColorScheme(ThemeParamsJson.buildThemeJson(null, best.isDirty));
            }
            if (webView.loading) {
                continue;
            }
            activeLoads.add(best);
            reloadWidget(best);
            // The descriptor's delayed task is posted four seconds later; removeActiveLoad cancels
            // it.
            AndroidUtilities.runOnUIThread(best.delayedTask, 4000L);
        }
    }

    /**
     * Takes detached, built hosts that are not loading, and sorts them by IndexedComparator(15).
     * The first four stay, the rest are closed, and from index 12 on hosts without a session also
     * lose their cachedState. Example: with 14 candidates, indices 4 to 13 are closed and 12 and
     * 13 are also cleared.
     */
    public static void sortAndTrimLoads() {
        ArrayList<WidgetDescriptor> candidates = new ArrayList<>();
        for (WidgetDescriptor descriptor : widgets.values()) {
            if (descriptor.mediaRef == null) {
                continue;
            }
            if (descriptor.pendingIndex != 0) {
                continue;
            }
            if (!activeLoads.contains(descriptor)) {
                candidates.add(descriptor);
            }
        }
        Collections.sort(candidates, new IndexedComparator(15));
        for (int i = 0; i < candidates.size(); i++) {
            WidgetDescriptor candidate = candidates.get(i);
            WidgetHost webView = candidate.mediaRef;
            if (i >= 4) {
                webView.close();
            }
            if (i >= 12) {
                if (webView.session == null) {
                    webView.cachedState = null;
                }
            }
        }
    }

    /**
     * Keeps one refresh timer for each attached, non-preview widget that has a nonzero widgetId
     * and a live attached session, keyed as "account/widgetId". Timers whose key is no longer
     * wanted are cancelled and removed, and missing ones are created.
     */
    public static void syncRequests() {
        HashMap<String, WidgetDescriptor> activeset = new HashMap<>();
        for (WidgetDescriptor descriptor : widgets.values()) {
            if (descriptor.widgetId == 0L) {
                continue;
            }
            if (descriptor.isInternal) {
                continue;
            }
            if (descriptor.pendingIndex == 0) {
                continue;
            }
            if (paused) {
                continue;
            }
            WidgetHost webView = descriptor.mediaRef;
            if (webView == null || webView.session == null || !webView.attached) {
                continue;
            }
            activeset.put(descriptor.accountId + "/" + descriptor.widgetId, descriptor);
        }
        HashMap<String, WidgetTimer> activeRequests = WidgetCacheManager.activeRequests;
        for (Iterator<Map.Entry<String, WidgetTimer>> iterator = activeRequests.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, WidgetTimer> entry = iterator.next();
            WidgetTimer request;
            String key = entry.getKey();
            if (activeset.containsKey(key)) {
                continue;
            }
            request = entry.getValue();
            AndroidUtilities.cancelRunOnUIThread(request.retryCallback);
            // A nonzero failures value is passed to ConnectionsManager as a request id, so it is
            // cancelled.
            if (request.failures != 0) {
                ConnectionsManager.getInstance(request.slot).cancelRequest(request.failures, true);
            }
            iterator.remove();
        }
        for (Map.Entry<String, WidgetDescriptor> entry : activeset.entrySet()) {
            String key = entry.getKey();
            if (activeRequests.containsKey(key)) {
                continue;
            }
            WidgetDescriptor descriptor = entry.getValue();
            WidgetTimer timer = new WidgetTimer(descriptor.accountId, descriptor.widgetId);
            // The new timer is seeded with the current public data hash, and its first tick is
            // posted after intervalSeconds * 1000 ms.
            timer.lastTick = descriptor.publicDataHash;
            activeRequests.put(key, timer);
            long safeInterval = timer.intervalSeconds * 1000L;
            AndroidUtilities.runOnUIThread(timer.retryCallback, safeInterval);
        }
    }

    public static void onWidgetAttached(WidgetHost webView) {
        WidgetDescriptor descriptor = getWidgetEntry(webView);
        if (descriptor == null) return;
        // pendingIndex counts current attachments; zero means detached everywhere.
        descriptor.pendingIndex += 1;
        descriptor.lastUpdate = System.currentTimeMillis();
        boolean paused = WidgetCacheManager.paused;
        if (webView.paused != paused) {
            webView.paused = paused;
            WidgetSandboxSession session = webView.session;
            if (session != null) {
                session.setVisible(webView.visible && !paused);
            }
        }
        // A changed widget is reloaded at once; an unchanged one is only marked ready.
        if (descriptor.hasChanged) {
            reloadWidget(descriptor);
        } else {
            descriptor.ready = true;
        }
        sortAndTrimLoads();
        syncRequests();
    }

    /**
     * Requires a non-null mediaRef. A load already at state 2 or later is left alone; an earlier
     * one is closed and restarted.
     */
    public static void reloadWidget(WidgetDescriptor descriptor) {
        final WidgetHost host = descriptor.mediaRef;
        if (descriptor.isLoading) {
            if (descriptor.state >= 2) {
                return;
            }
            descriptor.isLoading = false;
            host.close();
        }
        host.load();
    }

    public static void onWidgetDetached(WidgetHost webView) {
        WidgetDescriptor descriptor = getWidgetEntry(webView);
        if (descriptor == null) return;
        // The count never drops below zero, even after an extra detach.
        descriptor.pendingIndex = Math.max(0, descriptor.pendingIndex - 1);
        descriptor.lastUpdate = System.currentTimeMillis();
        sortAndTrimLoads();
        // Pending saves are written on each detach, so a removed widget's local data is not left
        // in memory only.
        flushPendingSaves();
        syncRequests();
    }

    public static void updateWidgetJSON(WidgetDescriptor descriptor, String chatData, String publicData) {
        // TextUtils.equals treats two nulls as equal, so unchanged or still-missing data causes no
        // update.
        if (TextUtils.equals(descriptor.chatDataJson, chatData) && TextUtils.equals(descriptor.publicDataJson, publicData)) {
            return;
        }
        descriptor.chatDataJson = chatData;
        descriptor.publicDataJson = publicData;
        TLRPC.TL_messageMediaWidget media = descriptor.media;
        if (media != null) {
            media.chat_data = chatData;
            media.public_data = publicData;
            // The stored publicDataHash is copied as it is; this method does not recompute it.
            media.public_data_hash = descriptor.publicDataHash;
        }
        WidgetHost webView = descriptor.mediaRef;
        if (webView != null) {
            webView.setData(buildDataJson(descriptor.chatDataJson, descriptor.publicDataJson));
        }
    }

    /**
     * Returns a height in pixels for the given pixel width (queryCount), tried in this order: the
     * anchor height, a measured frame height, the cache entry for the nearest width, then 160 dp.
     * Each result is clamped to 50 to 600 dp. Example: heightPx 700 is clamped to 600, giving
     * dp(600).
     */
    public static int resolveWidth(String widgetTag, WidgetHost webView, int queryCount) {
        if (!isWidgetTag(widgetTag)) return 0;
        WidgetDescriptor descriptor = widgets.get(widgetTag);
        if (descriptor == null) return 0;
        int recordHeight = descriptor.heightPx;
        if (recordHeight > 0) {
            int clamped = Math.max(50, Math.min(600, recordHeight));
            return AndroidUtilities.dp(clamped);
        }
        // The measured height counts only when the frame width is within 1 px of the requested
        // width.
        int measured = webView != null && Math.abs(webView.frameWidth - queryCount) <= 1
                ? webView.contentHeight : 0;
        if (measured > 0) {
            int maxDp = AndroidUtilities.dp(600.0f);
            int minDp = AndroidUtilities.dp(50.0f);
            return Math.min(maxDp, Math.max(minDp, measured));
        }
        // Use the height cached for the nearest width
        int bestHeight = 0;
        RecentSizes cache = sizeCaches.get(descriptor.cacheKey());
        if (cache != null) {
            int targetDp = toDp(queryCount);
            int bestDistance = Integer.MAX_VALUE;

            synchronized (cache) {
                // With cached widths 320 and 400 dp and a target of 360, both are 40 away; the
                // strict comparison keeps the first one in iteration order.
                for (int[] entry : cache.entries) {
                    int distance = Math.abs(entry[0] - targetDp);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestHeight = entry[1];
                    }
                }
            }
        }

        // A missing or zero cached height falls back to 160 before the clamp.
        int sanitized = Math.max(50, Math.min(600, bestHeight > 0 ? bestHeight : 160));
        return AndroidUtilities.dp(sanitized);
    }

    /**
     * Labels the source resolveWidth would use for this width, in the same order: "none", "anchor
     * N", "frame", "cache" for an exact dp match, "cache of width N" for a different width, or
     * "placeholder". Example: a target of 360 dp whose nearest entry is 320 gives "cache of width
     * 320".
     */
    public static String describeCacheState(String widgetTag, WidgetHost webView, int queryCount) {
        if (!isWidgetTag(widgetTag)) return "none";
        WidgetDescriptor descriptor = widgets.get(widgetTag);
        if (descriptor == null) return "none";
        if (descriptor.heightPx > 0) return "anchor " + descriptor.heightPx;
        if (webView != null && Math.abs(webView.frameWidth - queryCount) <= 1
                && webView.contentHeight > 0) return "frame";
        int[] best = null;
        RecentSizes cache = sizeCaches.get(descriptor.cacheKey());
        if (cache != null) {
            int targetDp = toDp(queryCount);
            synchronized (cache) {
                for (int[] entry : cache.entries) {
                    if (best == null || Math.abs(entry[0] - targetDp) < Math.abs(best[0] - targetDp)) {
                        best = entry;
                    }
                }
            }
        }
        // A nearest entry with a non-positive height counts as a placeholder.
        if (best != null && best[1] > 0) {
            if (best[0] == toDp(queryCount)) return "cache";
            return "cache of width " + best[0];
        }
        return "placeholder";
    }

    public static RecentSizes getOrCreateSizeCache(String entryKey) {
        RecentSizes existing = sizeCaches.get(entryKey);
        if (existing == null) {
            RecentSizes newCache = new RecentSizes();
            // If another thread inserts first, its cache is returned and the new one is dropped,
            // so each key ends up with one instance.
            existing = sizeCaches.putIfAbsent(entryKey, newCache);
            if (existing == null) {
                existing = newCache;
            }
        }
        return existing;
    }

    /**
     * The values are put in as JSON strings, not parsed objects, and null becomes JSON null; any
     * error returns "{}".
     */
    public static String buildDataJson(String chatData, String publicData) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("chatData", chatData == null ? org.json.JSONObject.NULL : chatData);
            json.put("publicData", publicData == null ? org.json.JSONObject.NULL : publicData);
            return json.toString();
        } catch (Exception ignored) {
            return "{}";
        }
    }

    public static void flushPendingSaves() {
        // Cancelling the scheduled flush first means a later timer does not repeat work already
        // done here.
        AndroidUtilities.cancelRunOnUIThread(flushTask);
        if (pendingSaves.isEmpty()) return;
        for (WidgetDescriptor dirty : pendingSaves.values()) {
            String cacheKey = dirty.cacheKey();
            JSONObject cache = localDataByKey.get(cacheKey);
            JSONObject localPart = cache != null ? cache.optJSONObject("local") : null;
            // Only the "local" object is saved; a missing or empty one is stored as the empty
            // string.
            String saveData = localPart == null || localPart.length() == 0 ? "" : localPart.toString();

            MessagesStorage storage = MessagesStorage.getInstance(dirty.accountId);
            // Each save is queued on the descriptor's account storage queue, so the write happens
            // later and off this call.
            storage.storageQueue.postRunnable(new StorageTask(dirty.queryCount, 8, dirty.chatId, storage, saveData));
        }
        pendingSaves.clear();
    }

    /**
     * Wraps a URL in a one-block rich message whose embed has no HTML and an empty caption and
     * credit.
     */
    public static TL_iv.RichMessage createPreviewMessage(String url) {
        TL_iv.pageBlockEmbed embedBlock = new TL_iv.pageBlockEmbed();
        embedBlock.url = url;
        embedBlock.html = "";

        TL_iv.PageCaption caption = new TL_iv.PageCaption();
        embedBlock.caption = caption;
        caption.text = new TL_iv.textEmpty();
        caption.credit = new TL_iv.textEmpty();
        TL_iv.RichMessage message = new TL_iv.RichMessage();
        message.blocks.add(embedBlock);

        return message;
    }

    /**
     * The one-element arrays are mutable holders shared by the response callback and the timeout:
     * completed tells which one finished first, and the request id lets the timeout cancel the
     * call. The timeout is posted after 30 seconds.
     */
    public static void queryWidgetAnswer(WidgetDescriptor descriptor, WidgetHost webView, long queryId, TLRPC.WidgetQueryType queryType, byte[] data) {
        final boolean[] completed = new boolean[1];
        final ConnectionsManager connectionsManager = ConnectionsManager.getInstance(descriptor.accountId);
        final int[] requestIdHolder = new int[1];
        final RequestTimeout timeoutCallback = new RequestTimeout(completed, connectionsManager, requestIdHolder, webView, queryId, 8);
        sendWidgetQuery(descriptor, queryType, data, requestIdHolder, new BotWidgetQueryCallback(completed, timeoutCallback, webView, queryId));
        AndroidUtilities.runOnUIThread(timeoutCallback, 30000L);
    }

    public static void sendWidgetQuery(WidgetDescriptor descriptor, TLRPC.WidgetQueryType queryType, byte[] data, int[] requestIdHolder, BotWidgetQueryCallback callback) {
        // Only a data query without a wallet counts as data-only; any other type needs the newer
        // request.
        boolean dataOnly = queryType instanceof TLRPC.TL_widgetQueryTypeData
                && !((TLRPC.TL_widgetQueryTypeData) queryType).with_wallet;
        int accountId = descriptor.accountId;
        boolean legacyLayer = queryTypeBlocked[accountId];
        // On an account marked in queryTypeBlocked, any other query type fails at once: a 400
        // WIDGET_QUERY_TYPE_UNSUPPORTED error is posted to the callback and nothing is sent.
        if (legacyLayer && !dataOnly) {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.code = 400;
            error.text = "WIDGET_QUERY_TYPE_UNSUPPORTED";
            AndroidUtilities.runOnUIThread(new WidgetStateRunnable(1, callback, error));
            return;
        }
        TLRPC.TL_messages_getBotWidgetQueryAnswer request;
        if (legacyLayer) {
            request = new TLRPC.TL_messages_getBotWidgetQueryAnswer_layer233();
        } else {
            request = new TLRPC.TL_messages_getBotWidgetQueryAnswer();
        }
        request.peer = AccountInstance.getInstance(accountId).getInputPeer(descriptor.chatId);
        // The descriptor's queryCount is used as the message id of the request.
        request.msg_id = descriptor.queryCount;
        request.query_type = queryType;
        request.data = data;
        // The returned request id is stored in the shared holder so the timeout can cancel this
        // request.
        requestIdHolder[0] = ConnectionsManager.getInstance(accountId)
                .sendRequestTyped(request, new ResponseParser(1), new WidgetQueryHandler(legacyLayer, descriptor, queryType, data, requestIdHolder, callback));
    }

    public static void scheduleInvalidate(int accountId) {
        AndroidUtilities.runOnUIThread(new StartTask(accountId, 16));
    }

    /**
     * Shared owner set on every host that getOrCreateWidget builds.
     */
    public static final WidgetOwner lock = new WidgetOwner();
}
