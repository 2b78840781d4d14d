/*
 * Runs one of several widget steps chosen by kind, casting target and payload to the types that
 * step expects. Kind 2 reads a widget's saved local state and size history from the account
 * database, seeds the in-memory size cache, then posts kind 3 to the UI thread. Kind 3 merges that
 * local state into the shared cache and makes the widget re-measure or reload. Other kinds apply
 * fetched media to a descriptor, report a failed query to its callback, act on link or haptic
 * requests from a sandbox session, or record a sandbox exception.
 */
package org.telegram.utils.twidget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import links.LinkOpener;
import listeners.DismissHandler;

import org.json.JSONObject;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ItemFactory;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Components.WebEmbedCell;
import org.telegram.ui.LaunchActivity;

public final class WidgetStateRunnable implements Runnable{

    /**
     * Selects the branch in run; target and payload must be the types that branch casts to, or run
     * throws ClassCastException.
     */
    public final int kind;

    public final Object target;

    public final Object payload;

    public WidgetStateRunnable(int kind, Object target, Object payload){
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run(){
        switch(kind){
            case 0:
                // Records the media and its public data hash on the descriptor, then updates the
                // descriptor's data from the media's chat and public data.
                final WidgetDescriptor descriptor = (WidgetDescriptor)target;
                final TLRPC.TL_messageMediaWidget media = (TLRPC.TL_messageMediaWidget)payload;
                descriptor.media = media;
                descriptor.publicDataHash = media.public_data_hash;
                WidgetCacheManager.updateWidgetJSON(descriptor, WidgetCacheManager.nonEmptyOrNull(media.chat_data), WidgetCacheManager.nonEmptyOrNull(media.public_data));
                break;
            case 1:
                ((BotWidgetQueryCallback)target).onResult(null, (TLRPC.TL_error)payload);
                break;
            case 2:
                final MessagesStorage dataStore = (MessagesStorage)payload;
                final WidgetDescriptor descriptor2 = (WidgetDescriptor)target;
                // The descriptor's chatId and queryCount serve as the uid and mid keys for both
                // tables.
                final long uid = descriptor2.chatId;
                final int mid = descriptor2.queryCount;
                Object[] dataam;
                {
                    final ArrayList<int[]> sizes = new ArrayList<>();
                    SQLiteCursor cursor = null;
                    String local = null;
                    try {
                        cursor = dataStore.database.queryFinalized("SELECT local FROM widget_state WHERE uid = " + uid + " AND mid = " + mid);
                        // A missing row or a NULL column leaves local null, which kind 3 treats as
                        // nothing to merge.
                        if (cursor.next() && !cursor.isNull(0)) local = cursor.stringValue(0);
                        cursor.dispose();
                        // Size rows come newest first, so the cache seeding below keeps the most
                        // recent ones.
                        cursor = dataStore.database.queryFinalized("SELECT width, height, anchor FROM widget_heights"
                                + " WHERE uid = " + uid + " AND mid = " + mid + " ORDER BY date DESC");
                        while (cursor.next()) sizes.add(new int[]{cursor.intValue(0), cursor.intValue(1), cursor.intValue(2)});
                    } catch (Exception e) {
                        // On failure the exception goes to the storage's handler, and whatever was
                        // read so far is still passed on, so kind 3 always runs.
                        dataStore.checkSQLException(e);
                    } finally {
                        if(cursor != null) cursor.dispose();
                    }
                    final Object[] results = {local, sizes};
                    dataam = results;
                }
                final ArrayList<int[]> loadedSizes = (ArrayList<int[]>)dataam[1];
                if (!loadedSizes.isEmpty()) {
                    int i = 0;
                    final RecentSizes existing = WidgetCacheManager.getOrCreateSizeCache(descriptor2.cacheKey());
                    synchronized (existing) {
                        // Seeds only an empty cache, so sizes already held in memory are not
                        // replaced by database rows; at most four are copied, e.g. six stored rows
                        // give the four newest.
                        if (existing.entries.isEmpty()) {
                            while (i < loadedSizes.size() && i < 4) existing.entries.add(loadedSizes.get(i++));
                        }
                    }
                }
                // The result array holds the local JSON string at index 0 and the size list at
                // index 1; kind 3 reads only index 0.
                AndroidUtilities.runOnUIThread(new WidgetStateRunnable(3, descriptor2, dataam));
                break;
            case 3:
                final WidgetDescriptor descriptor3 = (WidgetDescriptor)target;
                final String local2 = (String)((Object[])payload)[0];
                final HashMap<String, JSONObject> locals = WidgetCacheManager.localDataByKey;
                descriptor3.hasChanged = true;
                final String key = descriptor3.cacheKey();
                // An in-memory entry under the same key wins over the saved one; malformed JSON is
                // logged and nothing is cached.
                if (local2 != null && !locals.containsKey(key)) {
                    try {
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("local", new JSONObject(local2));
                        locals.put(key, wrapper);
                    } catch (Exception e) { FileLog.e(e); }
                }
                final WidgetHost holder = descriptor3.mediaRef;
                if (holder != null) {
                    final JSONObject stored = locals.get(key);
                    String lang = null;
                    // The language tag stays null if the locale cannot be read.
                    try { lang = ItemFactory.getInstance().currentLocale.toLanguageTag(); } catch (Exception ignored) {}
                    final String l = stored != null ? stored.toString() : null;
                    holder.languageTag = lang;
                    holder.localDataJson = l;
                }
                final WebEmbedCell cell = descriptor3.avatarImage;
                // Asks the cell to re-check its height when no positive content height is known
                // yet, now that saved sizes are loaded.
                if (cell != null && (holder == null || holder.contentHeight <= 0)) cell.checkHeightChange("cached heights read");
                // The ready flag is consumed here, and a reload happens only when pendingIndex is
                // positive and a holder exists.
                if (descriptor3.ready) {
                    descriptor3.ready = false;
                    if (descriptor3.pendingIndex > 0 && holder != null) WidgetCacheManager.reloadWidget(descriptor3);
                }
                WidgetCacheManager.processLoadQueue();
                break;
            case 4:
                final WidgetSandboxSession session3 = (WidgetSandboxSession)target;
                final JSONObject action = (JSONObject)payload;
                // Released sessions, and holders without a host, ignore the action.
                if (session3.released) break;
                final WidgetHost holder2 = session3.lastCallback;
                if (holder2 == null || holder2.owner == null) break;
                final WidgetDescriptor desc = WidgetCacheManager.getWidgetEntry(holder2);
                final String type = action.optString("kind");
                if ("openLink".equals(type) || "openTelegramLink".equals(type)) {
                    final String url = action.optString("url");
                    final boolean internal = "openTelegramLink".equals(type);
                    // initialized works as a guard here: it is set before the confirmation dialog
                    // is shown and cleared in this method only when showDialog returns null, so
                    // while it stays set every later openLink or openTelegramLink request is
                    // dropped.
                    if (!TextUtils.isEmpty(url) && !WidgetCacheManager.initialized) {
                        final ChatActivityHost host = LaunchActivity.getCurrentFragment();
                        if (host != null && host.getParentActivity() != null) {
                            final Activity parent = host.getParentActivity();
                            // Links of kind openTelegramLink skip confirmation and open directly
                            // in the parent activity.
                            if (internal) LinkOpener.open(parent, url);
                            else {
                                // External links are only opened after the user confirms them.
                                WidgetCacheManager.initialized = true;
                                final AlertDialog.Builder builder = new AlertDialog.Builder(0, parent, host.getResourceProvider());
                                builder.alertDialog.title = ItemFactory.getString(2131742872, null);
                                builder.alertDialog.message = ItemFactory.formatString(null, null, 2131742873, url);
                                builder.setPositiveButton(ItemFactory.getString(2131747817, null), new LinkConfirmAction(parent, url, 2));
                                builder.setNegativeButton(ItemFactory.getString(2131752589, null), null);
                                final Dialog dialog = builder.alertDialog;
                                dialog.setOnDismissListener(new DismissHandler(7));
                                if (host.showDialog(dialog) == null) WidgetCacheManager.initialized = false;
                            }
                        }
                    }
                } else if ("haptic".equals(type)) {
                    // Haptics need the preview image's parent view, which is looked up only when
                    // the descriptor has a positive pendingIndex.
                    View view = desc != null && desc.pendingIndex > 0 && desc.previewImage != null ? desc.previewImage.view : null;
                    if (view != null) {
                        final String intensity = action.optString("haptic");
                        // "selection" maps to CLOCK_TICK, "notification" to CONFIRM, and any other
                        // value, including a missing one, to KEYBOARD_TAP.
                        final int feedback = "selection".equals(intensity) ? HapticFeedbackConstants.CLOCK_TICK : "notification".equals(intensity) ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.KEYBOARD_TAP;
                        view.performHapticFeedback(feedback);
                    }
                }
                break;
            default: {
                final WidgetSandboxSession session = (WidgetSandboxSession)target;
                // The exception text is recorded even for a released session; only forwarding it
                // to the holder's log is skipped.
                session.lastStateJson = ((Exception)payload).toString();
                if(session.released) break;
                final WidgetHost host = session.lastCallback;
                if(host != null) host.onError(session.lastStateJson);
                break;
            }
        }
    }

    /**
     * Shortcut for kind 2, taking the account storage to read from and the descriptor whose saved
     * state is loaded.
     */
    public WidgetStateRunnable(MessagesStorage storage, WidgetDescriptor descriptor){
        this.kind = 2;
        this.payload = storage;
        this.target = descriptor;
    }
}
