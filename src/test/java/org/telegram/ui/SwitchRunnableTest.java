/*
 * Each SwitchRunnable is built with a kind number that picks one action, and the test calls run()
 * directly on the test thread. Work the action defers is then finished by waiting on
 * Utilities.stageQueue or by idling the main looper. The results are read from static state: the
 * web history store and its file, the bitmap pool, wallet listeners, app activity flags, the
 * shared VoIP service, toasts and bubbles, and the widget cache queues.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import bitmappool.Pool;
import imagecache.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.StorageDirs;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Components.BubbleView;
import org.telegram.ui.Wallet.WalletListeners;
import org.telegram.ui.web.WebHistoryEntry;
import org.telegram.utils.twidget.WidgetCacheManager;
import org.telegram.utils.twidget.WidgetDescriptor;

@RunWith(RobolectricTestRunner.class)
public class SwitchRunnableTest {

    /**
     * A marker is posted to the stage queue and awaited, so anything the runnable queued there
     * before it has been reached when this returns.
     */
    private static void drainStageQueue() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Utilities.stageQueue.postRunnable(done::countDown);
        done.await();
    }

    private static WebHistoryEntry entry(long id, String url) {
        final WebHistoryEntry entry = new WebHistoryEntry();
        entry.id = id;
        entry.url = url;
        entry.title = "";
        return entry;
    }

    @Test
    public void webHistoryIsSavedAndLoadedBack() throws Exception {
        // Two entries share id 1, to show that the list keeps all three while the by-id map keeps
        // only the last one, whose url is "c".
        HistoryStore.shared.entries = new ArrayList<>(Arrays.asList(entry(1, "a"), entry(2, "b"), entry(1, "c")));
        // Kind 17 saves the current entries and kind 18 loads them back. The load's result only
        // appears after the main looper is idled.
        new SwitchRunnable(17).run();
        drainStageQueue();
        HistoryStore.shared.entries = new ArrayList<>();
        new SwitchRunnable(18).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, HistoryStore.shared.entries.size());
        assertEquals("c", HistoryStore.shared.entriesById.get(1).url);
        // Cutting three bytes off the saved file leaves the last record incomplete. The next load
        // then keeps the two whole entries instead of failing.
        final File file = new File(StorageDirs.getDirectory(4), "webhistory.dat");
        try (RandomAccessFile truncated = new RandomAccessFile(file, "rw")) {
            truncated.setLength(file.length() - 3);
        }
        new SwitchRunnable(18).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, HistoryStore.shared.entries.size());
        assertTrue(file.delete());
        // Once the file is deleted, a load yields an empty list.
        new SwitchRunnable(18).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HistoryStore.shared.entries.isEmpty());
    }

    @Test
    public void bitmapPoolIsEmptiedAndRecycledLater() throws Exception {
        // The cache is sized from Pool.size, and slot 3 holds a real bitmap so its recycling can
        // be observed.
        final BitmapCache cache = new BitmapCache(Pool.size);
        final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ((Bitmap[]) cache.bitmaps)[3] = bitmap;
        Pool.current = cache;
        // Kind 26 clears Pool.current and the cache slots at once. The bitmap itself is recycled
        // only later on the stage queue, which is why it is checked after draining.
        new SwitchRunnable(26).run();
        assertNull(Pool.current);
        assertNull(((Bitmap[]) cache.bitmaps)[3]);
        drainStageQueue();
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void walletListenersRunAndCollectedOnesAreDropped() {
        final int[] runs = new int[1];
        final Runnable live = () -> runs[0]++;
        WalletListeners.listeners.add(new WeakReference<>(live));
        // A reference created with null stands for a listener that has been collected. Kind 14
        // runs the one live listener once and removes the empty reference, leaving a single entry.
        WalletListeners.listeners.add(new WeakReference<>(null));
        new SwitchRunnable(14).run();
        assertEquals(1, runs[0]);
        assertEquals(1, WalletListeners.listeners.size());
    }

    @Test
    public void pausingMarksTheAppInactive() {
        AppContext.isActive = true;
        new SwitchRunnable(1).run();
        assertFalse(AppContext.isActive);
        // Kind 1 stamps lastPauseTime with the wall-clock time; five seconds of slack keeps the
        // check from depending on test speed.
        assertTrue(System.currentTimeMillis() - AppContext.lastPauseTime < 5000);
    }

    @Test
    public void callControlUnmutesAndAccepts() {
        final VoIPService service = new VoIPService();
        service.micMute = true;
        VoIPService.setSharedInstance(service);
        // Kinds 0 and 11 together unmute the microphone and accept the call on the shared
        // VoIPService instance.
        new SwitchRunnable(0).run();
        new SwitchRunnable(11).run();
        // The shared instance is cleared before asserting, so a failed assertion does not leave
        // this service visible to other tests.
        VoIPService.setSharedInstance(null);
        assertFalse(service.micMute);
        assertTrue(service.accepted);
    }

    @Test
    public void noticesShowTheirTexts() {
        new SwitchRunnable(5).run();
        // Kind 5 shows a toast whose text is a title line and a message line joined by a newline.
        assertEquals("Error\nThe action could not be completed.", ShadowToast.getTextOfLatestToast());
        final LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        // Kinds 8 and 28 need an activity with a chat screen presented, since their bubbles are
        // added to the activity's content view.
        activity.presentFragment(new ChatActivityHost());
        new SwitchRunnable(8).run();
        new SwitchRunnable(28).run();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final BubbleView deleted = (BubbleView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Deleted.", ((TextView) deleted.getChildAt(0)).getText().toString());
        // After six seconds the "Deleted." bubble is still the top child and the child below it is
        // not a bubble, so only one bubble is left of the two notices.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(deleted, content.getChildAt(content.getChildCount() - 1));
        assertFalse(content.getChildAt(content.getChildCount() - 2) instanceof BubbleView);
    }

    @Test
    public void premiumGiftsOpenOverTheMainScreen() {
        final LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        activity.presentFragment(new ChatActivityHost());
        // Kind 24 opens a PremiumPreviewFragment whose source is "gifts" over the presented chat
        // screen.
        new SwitchRunnable(24).run();
        assertEquals("gifts", ((PremiumPreviewFragment) LaunchActivity.getCurrentFragment()).source);
    }

    @Test
    public void widgetLoadsAreDroppedAndSavesFlushed() {
        final WidgetDescriptor descriptor = new WidgetDescriptor("k", 0, 1, 2, 3, new TLRPC.TL_messageMediaWidget(), true);
        WidgetCacheManager.pendingLoads.add(descriptor);
        WidgetCacheManager.pendingSaves.put("k", descriptor);
        // Kind 21 empties the pending widget loads and kind 22 flushes the pending saves; both
        // queues are static, so the order of these calls is not what is being checked.
        new SwitchRunnable(21).run();
        new SwitchRunnable(22).run();
        assertTrue(WidgetCacheManager.pendingLoads.isEmpty());
        assertTrue(WidgetCacheManager.pendingSaves.isEmpty());
    }
}
