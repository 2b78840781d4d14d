/*
 * Runs one of many small, unrelated UI and storage tasks, picked in run by the int action given at
 * construction: call control, error dialogs, wallet listener dispatch, loading and saving web
 * history, widget and bitmap pool cleanup, and opening sheets. Action 17 hands the history save
 * (action 19) to Utilities.stageQueue, and action 26 hands bitmap recycling to a RecycleTask on
 * that same queue. Action 18 reads back exactly what action 19 writes: an int64 entry count
 * followed by that many serialized WebHistoryEntry records. Any action value without its own case
 * runs Cleaner cleanup.
 */
package org.telegram.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.kirovenko.taltetro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import bitmappool.Entry;
import bitmappool.Pool;
import imagecache.BitmapCache;
import notifier.Notifier;
import recycler.RecycleTask;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.CallReceiver;
import org.telegram.messenger.Cleaner;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.StorageDirs;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.SerializedData;
import org.telegram.ui.ActionBar.BottomSheetParams;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.Components.ErrorDialog;
import org.telegram.ui.Components.ErrorDialogBuilder;
import org.telegram.ui.Wallet.WalletEvent;
import org.telegram.ui.Wallet.WalletItem;
import org.telegram.ui.Wallet.WalletListeners;
import org.telegram.ui.Wallet.WalletState;
import org.telegram.ui.web.WebHistoryEntry;
import org.telegram.utils.twidget.WidgetCacheManager;
import org.telegram.utils.twidget.WidgetDescriptor;
import org.telegram.utils.twidget.WidgetSupport;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the switch branch in run; fixed at construction, so one instance always repeats the
     * same task.
     */
    public final int action;

    public SwitchRunnable(int action) {
        this.action = action;
    }

    private final void doNothing() {
    }

    private final void skip() {
    }

    public SwitchRunnable(Object obj, int action) {
        this.action = action;
    }

    /**
     * Each branch returns straight away, so exactly one task runs per call; values outside 0..28
     * reach the default branch.
     */
    @Override
    public final void run() {
        // Only the pool-clearing branch (case 26) uses this as its slot counter.
        int index = 0;
        switch (this.action) {
            case 0:
                // The shared service may be absent when no call is running, in which case nothing
                // is unmuted.
                if (VoIPService.getSharedInstance() != null) {
                    VoIPService.getSharedInstance().setMicMute(false, true, false);
                    return;
                }
                return;
            case 1:
                String launchTag = LaunchActivity.launchTag;
                // Marks the app as inactive and stores the pause moment in epoch milliseconds.
                AppContext.isActive = false;
                AppContext.lastPauseTime = System.currentTimeMillis();
                return;
            case 2:
                return;
            case 3:
                CallReceiver.refresh();
                return;
            case 4:
                CallReceiver.refresh();
                return;
            case 5:
                // Same title and message pair as cases 6 and 27, shown through the default dialog
                // with no host fragment.
                ErrorDialog.getDefault().withTitleAndMessage(ItemFactory.getString(2131745861, null), ItemFactory.getString(2131751105, null)).show();
                return;
            case 6:
                ErrorDialog.getDefault().withTitleAndMessage(ItemFactory.getString(2131745861, null), ItemFactory.getString(2131751105, null)).show();
                return;
            case 7:
                Drawable[] drawableArr = PhotoViewer.placeholders;
                return;
            case 8:
                ChatActivityHost fragment = LaunchActivity.getCurrentFragment();
                // Without a current fragment, or without a dialog for it, the antispam notice is
                // silently skipped.
                if (fragment != null) {
                    ErrorDialog forHost = ErrorDialog.forHost(fragment);
                    if (forHost != null) {
                        ErrorDialogBuilder notice = forHost.withIconTitleMessage(R.raw.msg_antispam, ItemFactory.getString(2131746222, null), ItemFactory.getString(2131746185, null));
                        // Keeps the notice on screen for five seconds instead of the builder's own
                        // duration.
                        notice.durationMs = 5000;
                        notice.show();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                int mode = LaunchConfig.mode;
                return;
            case 10:
                // The flag is cleared before update runs, so update already sees the disabled
                // state.
                Drawables.enabled = false;
                Drawables.update(false);
                return;
            case 11:
                // Accepts the incoming call only when a shared call state exists.
                if (VoIPService.getSharedState() != null) {
                    VoIPService.getSharedState().acceptIncomingCall();
                    return;
                }
                return;
            case 12:
                WalletItem[] walletItemArr = WalletItem.ITEMS;
                return;
            case 13:
                ChatActivityHost current = LaunchActivity.getCurrentFragment();
                if (current != null) {
                    ErrorDialogBuilder notice = ErrorDialog.forHost(current).withIconTitleMessage(R.raw.contact_check, ItemFactory.getString(2131743191, null), ItemFactory.getString(2131743189, null));
                    notice.durationMs = 5000;
                    notice.show();
                    return;
                }
                return;
            case 14:
                // Runs live listeners and drops the ones that were collected
                CopyOnWriteArrayList listeners = WalletListeners.listeners;
                // The copy-on-write list iterates over a snapshot, so removing dead references
                // inside the loop cannot throw ConcurrentModificationException and will not skip
                // entries.
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    Reference next = (WeakReference) iterator.next();
                    Runnable runnable = (Runnable) next.get();
                    if (runnable == null) {
                        listeners.remove(next);
                    } else {
                        runnable.run();
                    }
                }
                return;
            case 15:
                boolean loaded = WalletState.isLoaded;
                return;
            case 16:
                PhotoViewer.getInstance().close(false, false);
                return;
            case 17:
                // Defers the disk write (action 19) to the stage queue instead of running it on
                // the calling thread.
                Utilities.stageQueue.postRunnable(new SwitchRunnable(19));
                return;
            case 18:
                // Loads the web history from disk
                final ArrayList arrayList = new ArrayList();
                final LongSparseArray longSparseArray = new LongSparseArray();
                try {
                    File file = new File(StorageDirs.getDirectory(4), "webhistory.dat");
                    // With no file, an empty list and map are still posted, so listeners always
                    // receive event 26.
                    if (file.exists()) {
                        SerializedData serializedData = new SerializedData(file);
                        long readInt64 = serializedData.readInt64(true);
                        long j = 0;
                        // The leading int64 gives the entry count; each entry goes into the list
                        // in file order and into the map by id, where a repeated id keeps only the
                        // last entry read.
                        while (j < readInt64) {
                            WebHistoryEntry webHistoryEntry = new WebHistoryEntry();
                            webHistoryEntry.readParams(serializedData, true);
                            arrayList.add(webHistoryEntry);
                            longSparseArray.put(webHistoryEntry.id, webHistoryEntry);
                            j++;
                        }
                    }
                } catch (Exception e) {
                    // A read failure is logged, and whatever entries were read before it are still
                    // posted below.
                    FileLog.e(e);
                }
                // Hands the loaded list and the id-keyed map to listeners as event 26.
                AndroidUtilities.runOnUIThread(new WalletEvent(26, arrayList, longSparseArray));
                return;
            case 19:
                // Writes the web history to disk; the first pass only measures the size
                try {
                    File file = new File(StorageDirs.getDirectory(4), "webhistory.dat");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The count is written first so the reader in case 18 knows how many entries
                    // follow.
                    long size = (long) HistoryStore.shared.entries.size();
                    SerializedData sizeCounter = new SerializedData(true);
                    sizeCounter.writeInt64(size);
                    Iterator measured = HistoryStore.shared.entries.iterator();
                    while (measured.hasNext()) {
                        ((WebHistoryEntry) measured.next()).serializeToStream(sizeCounter);
                    }
                    // The second buffer is created with the exact length measured by the first
                    // pass, and the same count and entries are written into it.
                    SerializedData serializedData = new SerializedData(sizeCounter.length());
                    serializedData.writeInt64(size);
                    Iterator written = HistoryStore.shared.entries.iterator();
                    while (written.hasNext()) {
                        ((WebHistoryEntry) written.next()).serializeToStream(serializedData);
                    }
                    try (FileOutputStream stream = new FileOutputStream(file)) {
                        // Overwrites any earlier file content with the whole serialized buffer.
                        stream.write(serializedData.toByteArray());
                        return;
                    } catch (Exception e2) {
                        FileLog.e(e2);
                        return;
                    }
                } catch (Exception e3) {
                    FileLog.e(e3);
                    return;
                }
            case 20:
                return;
            case 21:
                // When widget support is off, nothing is cleared or released.
                if (WidgetSupport.isEnabled()) {
                    WidgetCacheManager.pendingLoads.clear();
                    for (WidgetDescriptor widgetDescriptor : (Collection<WidgetDescriptor>) WidgetCacheManager.widgets.values()) {
                        // Only media references that still hold a session get released.
                        if (widgetDescriptor.mediaRef != null && widgetDescriptor.mediaRef.session != null) {
                            widgetDescriptor.mediaRef.close();
                        }
                    }
                    return;
                }
                return;
            case 22:
                WidgetCacheManager.flushPendingSaves();
                return;
            case 23:
                Notifier.post(0, null);
                return;
            case 24:
                ChatActivityHost mainFragment = LaunchActivity.getMainFragment();
                if (mainFragment != null) {
                    BottomSheetParams bottomSheetParams = new BottomSheetParams();
                    bottomSheetParams.expanded = true;
                    // Opens the premium preview on its gifts section as an expanded sheet over the
                    // main fragment.
                    mainFragment.showAsSheet(new PremiumPreviewFragment(0, "gifts"), bottomSheetParams);
                    return;
                }
                return;
            case 25:
                int code = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 26:
                // Clears the pool and recycles its bitmaps on the stage queue
                BitmapCache bitmapCache = Pool.current;
                // With no current pool there is nothing to clear, and the branch ends.
                if (bitmapCache != null) {
                    ArrayList bitmaps = null;
                    while (index < Pool.size) {
                        if (((Bitmap[]) bitmapCache.bitmaps)[index] != null) {
                            // The list is created only when a bitmap is found, so an empty pool
                            // posts no task.
                            if (bitmaps == null) {
                                bitmaps = new ArrayList();
                            }
                            bitmaps.add(((Bitmap[]) bitmapCache.bitmaps)[index]);
                        }
                        ((Bitmap[]) bitmapCache.bitmaps)[index] = null;
                        ((Entry[]) bitmapCache.entries)[index] = null;
                        index++;
                    }
                    if (bitmaps != null && !bitmaps.isEmpty()) {
                        // Recycling happens later on the stage queue, after every slot here has
                        // already been nulled.
                        Utilities.stageQueue.postRunnable(new RecycleTask(1, bitmaps));
                    }
                    // Dropping the pool reference makes a second run of this action a no-op.
                    Pool.current = null;
                    return;
                }
                return;
            case 27:
                ErrorDialog.getDefault().withTitleAndMessage(ItemFactory.getString(2131745861, null), ItemFactory.getString(2131751105, null)).show();
                return;
            case 28:
                ChatActivityHost host = LaunchActivity.getCurrentFragment();
                // A hosting fragment is unwrapped to the fragment it hosts, so the notice attaches
                // to the visible content.
                if (host instanceof HostedFragment) {
                    ChatActivityHost hostedFragment = ((HostedFragment) host).getHostedFragment();
                    if (hostedFragment != null) {
                        host = hostedFragment;
                    }
                }
                // Uses the default dialog when no current fragment exists; the icon is drawn at
                // size 36.
                ErrorDialogBuilder deletedBuilder = (host != null ? ErrorDialog.forHost(host) : ErrorDialog.getDefault())
                        .withIconSizeText(R.raw.ic_delete, 36, ItemFactory.getString(2131750216, null));
                // Marks the delete notice as persistent rather than giving it a timed duration.
                deletedBuilder.persistent = true;
                deletedBuilder.show();
                return;
            default:
                // Runs for every action value without its own case, including negative values.
                Cleaner.INSTANCE.cleanup();
                return;
        }
    }
}
