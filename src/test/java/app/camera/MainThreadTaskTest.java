/*
 * Checks MainThreadTask, whose integer kind selects what it does to the object it is given: kind 0
 * on a recorder bridge, 12 on a pending counter, 20 on a paged list and 26 on an NFT open action,
 * while kind 15 is reached through the countdown timer's tick runnable. Each test builds its
 * target by hand, runs the task directly on the test thread and then asserts on the target's
 * fields. Only the countdown test advances Robolectric's main looper, because its ticks are
 * reposted with a delay.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Components.RoundCameraView;
import org.telegram.ui.Wallet.NftGalleryController;
import org.telegram.ui.Wallet.NftOpenAction;
import org.telegram.ui.Wallet.NftScreen;

import bridge.RecorderBridge;
import concurrent.PendingCounter;
import elements.PagedListView;
import timer.CountdownTimer;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Kind 0 reaches the view through bridge.view; one run while flipping records the flip frame,
     * marks the camera ready and clears flipping.
     */
    @Test
    public void firstFrameAfterFlipMakesCameraReady() {
        RoundCameraView view = new RoundCameraView(context);
        view.flipping = true;
        RecorderBridge bridge = new RecorderBridge();
        bridge.view = view;
        new MainThreadTask(bridge, 0).run();
        assertTrue(view.flipFrameReceived);
        assertTrue(view.cameraReady);
        assertFalse(view.flipping);
    }

    @Test
    public void counterCompletesAtZeroAndFailsBelow() {
        // Worked case: a counter at 1 drops to 0 on one kind-12 run and finishes with no failure.
        PendingCounter counter = new PendingCounter(1);
        new MainThreadTask(counter, 12).run();
        assertTrue(counter.finished);
        assertNull(counter.failure);
        // A counter already at 0 would go below zero. The run still returns normally, and the
        // problem is kept as an IllegalStateException in failure.
        PendingCounter empty = new PendingCounter(0);
        new MainThreadTask(empty, 12).run();
        assertTrue(empty.failure instanceof IllegalStateException);
    }

    @Test
    public void countdownTicksEverySecondUntilZero() {
        CountdownTimer timer = new CountdownTimer();
        ArrayList<Long> ticks = new ArrayList<>();
        timer.listener = ticks::add;
        timer.remaining = 2;
        timer.running = true;
        // The first run ticks at once, reporting 2 minus 1, that is 1.
        timer.tickRunnable.run();
        assertEquals(1, ticks.size());
        // 999 ms is one short of the one-second repost, so the second tick has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, ticks.size());
        // Within the next five seconds one more tick reports 0 and clears running, and no tick
        // follows, so the list stays [1, 0].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(java.util.Arrays.asList(1L, 0L), ticks);
        assertFalse(timer.running);
    }

    @Test
    public void loadsMoreOnlyWhenListIsAttachedAndAtItsEnd() {
        PagedListView list = new PagedListView(context);
        list.listView = new View(context);
        // A list that is not attached to a window requests no page.
        new MainThreadTask(list, 20).run();
        assertEquals(0, list.pagesRequested);
        // Attaching the list as an activity's content is what lets the same kind-20 run request a
        // page.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(list);
        new MainThreadTask(list, 20).run();
        assertEquals(1, list.pagesRequested);
    }

    @Test
    public void nftActionScrollsOnlyAnOpenGallery() {
        TL_wallet.nftItem first = new TL_wallet.nftItem();
        TL_wallet.nftItem second = new TL_wallet.nftItem();
        NftOpenAction action = new NftOpenAction();
        action.screen = new NftScreen();
        action.screen.gallery = new NftGalleryController();
        action.screen.gallery.items.add(first);
        action.screen.gallery.items.add(second);
        action.item = second;
        // The gallery was never opened, so the action leaves its position at -1.
        new MainThreadTask(action, 26).run();
        assertEquals(-1, action.screen.gallery.position);
        action.screen.gallery.open(first);
        new MainThreadTask(action, 26).run();
        // Once the gallery is open, the action moves it to the action's item, second, which sits
        // at index 1 in items.
        assertEquals(1, action.screen.gallery.position);
    }
}
