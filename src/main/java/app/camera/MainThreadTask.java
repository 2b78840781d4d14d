/*
 * Runs one of many small main-thread callbacks, chosen by actionId, each casting the shared target
 * to the type that id expects. A mismatched pairing fails with ClassCastException at run time.
 * Most ids just delegate to the target. A few carry logic: a camera-flip handshake, a
 * decrement-to-zero counter, a self-rescheduling one-second countdown and a load-more check. Any
 * id outside 0–28, negatives included, falls through to invalidating a ShimmerDrawable.
 */
package app.camera;

import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import bridge.RecorderBridge;

import concurrent.PendingCounter;

import effects.EffectView;

import elements.AddressScreen;
import elements.AmountScreen;
import elements.BoundsAnimator;
import elements.CommentScreen;
import elements.ConfirmScreen;
import elements.DetailsDialog;
import elements.IconAnimation;
import elements.InfoButton;
import elements.PagedListView;
import elements.ShimmerDrawable;

import executors.TaskExecutor;

import lists.ListController;

import loader.LoadTask;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Components.HintView;
import org.telegram.ui.Components.InfoSheet;
import org.telegram.ui.Components.NoticeDialog;
import org.telegram.ui.Components.ReloadableView;
import org.telegram.ui.Components.RoundCameraView;
import org.telegram.ui.Wallet.ItemOpenAction;
import org.telegram.ui.Wallet.NftGalleryController;
import org.telegram.ui.Wallet.NftOpenAction;

import panels.SheetPanel;

import render.DeferredTask;
import render.RenderLoop;
import render.RenderState;

import scheduling.SerialExecutor;

import screens.BalanceHeader;
import screens.ChartView;
import screens.DetailScreen;
import screens.IconDrawable;
import screens.ListScreen;
import screens.PagerScreen;
import screens.PulseDrawable;

import timer.CountdownTimer;

// Posted callback whose work is selected by the action id.
public final class MainThreadTask implements Runnable {
    public final int actionId;
    public final Object target;

    /**
     * Target comes first and id second; nothing checks that the target's type matches the id.
     */
    public MainThreadTask(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            // The flip is marked received and logged with its elapsed time, and the view is set
            // ready before completeFlip runs.
            case 0 -> {
                RoundCameraView view = (RoundCameraView) ((RecorderBridge) this.target).view;
                view.flipFrameReceived = true;
                FileLog.d("RoundVideo camera flip first frame: elapsedMs=" + RoundCameraView.elapsedSinceFlip(view));
                view.setCameraReady(true);
                RoundCameraView.completeFlip(view);
            }
            case 1 -> ((RenderLoop) this.target).doFrame();
            case 2 -> ((RenderState) this.target).pendingIndex = -1;
            case 3 -> ((ReloadableView) this.target).reload();
            case 4 -> {
                SheetPanel panel = (SheetPanel) this.target;
                panel.refresh();
                panel.update(true);
            }
            case 5 -> {
                BalanceHeader header = (BalanceHeader) this.target;
                // Places the suffix just past the amount text: its animated width plus 28 dp.
                header.suffixView.setTranslationX(header.amountText.getAnimatedWidth() + AndroidUtilities.dp(28.0F));
            }
            case 6 -> ((DetailScreen) this.target).onBackPressed();
            case 7 -> {
                HintView hint = ((ListScreen) this.target).hintView;
                if (hint != null) {
                    hint.hide(false);
                }
            }
            case 8 -> ((PagerScreen) this.target).refresh();
            case 9 -> ((PulseDrawable) this.target).invalidateSelf();
            case 10 -> {
                IconDrawable drawable = (IconDrawable) this.target;
                IconAnimation animation = drawable.animation;
                if (animation != null) {
                    animation.step();
                    drawable.invalidateSelf();
                }
            }
            case 11 -> ((ChartView) this.target).redraw();
            case 12 -> {
                PendingCounter counter = (PendingCounter) this.target;
                Object lock = counter.lock;
                // The decrement runs under the counter's lock and is skipped once finished. From 1
                // it reaches 0 and completes, while from 0 it reaches -1 and fails with
                // IllegalStateException.
                synchronized (lock) {
                    if (!counter.finished) {
                        long remaining = counter.pending -= 1L;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                counter.fail(new IllegalStateException());
                            } else {
                                counter.complete();
                            }
                        }
                    }
                }
            }
            case 13 -> {
                LoadTask task = (LoadTask) this.target;
                TaskExecutor executor = (TaskExecutor) task.executor;
                // Submits a follow-up DeferredTask of kind 9 wrapping the load task to the task's
                // executor, which must be a SerialExecutor.
                DeferredTask next = new DeferredTask(task, 9);
                ((SerialExecutor) executor).submit(next);
            }
            case 14 -> {
                Bitmap bitmap = (Bitmap) this.target;
                // Failures while recycling are swallowed so the posted callback never throws.
                try {
                    bitmap.recycle();
                } catch (Exception ignored) {
                }
            }
            case 15 -> {
                CountdownTimer timer = (CountdownTimer) this.target;
                // Each tick decrements and reports the new value, then reschedules itself after
                // 1000 ms while running. From 2 it ticks 1 and reschedules, then ticks 0 and
                // stops. A timer already at 0 stops without a tick.
                long remaining = timer.remaining;
                if (remaining > 0L) {
                    long next = timer.remaining = remaining - 1L;
                    timer.listener.onTick(next);
                }
                if (timer.remaining <= 0L) {
                    timer.running = false;
                }
                if (timer.running) {
                    AndroidUtilities.runOnUIThread(timer.tickRunnable, 1000L);
                }
            }
            case 16 -> ((EffectView) this.target).restart();
            case 17 -> ((ListController) this.target).update();
            case 18 -> {
                RecyclerView recyclerView = (RecyclerView) this.target;
                // Nothing is notified when no adapter is attached.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().f();
                }
            }
            case 19 -> {
                InfoButton button = (InfoButton) this.target;
                new DetailsDialog(button.getContext(), button.info).show();
            }
            case 20 -> {
                PagedListView listView = (PagedListView) this.target;
                // More items load only while the view is attached and its inner list cannot scroll
                // further down (direction 1).
                if (listView.isAttachedToWindow() && !listView.listView.canScrollVertically(1)) {
                    listView.loadMore();
                }
            }
            case 21 -> {
                Dialog sheet = (InfoSheet) this.target;
                new NoticeDialog(sheet.getContext()).show();
            }
            case 22 -> AndroidUtilities.showKeyboard(((AddressScreen) this.target).inputField);
            case 23 -> AndroidUtilities.showKeyboard(((AmountScreen) this.target).inputField);
            case 24 -> AndroidUtilities.showKeyboard(((CommentScreen) this.target).inputField);
            case 25 -> ((ConfirmScreen) this.target).onBackPressed();
            case 26 -> {
                NftOpenAction action = (NftOpenAction) this.target;
                NftGalleryController gallery = action.screen.gallery;
                // Scrolls only when a gallery exists and is already open; otherwise the action
                // does nothing.
                if (gallery != null) {
                    TL_wallet.nftItem item = action.item;
                    if (gallery.isOpen()) {
                        gallery.scrollTo(gallery.positionOf(item));
                    }
                }
            }
            case 27 -> {
                ItemOpenAction action = (ItemOpenAction) this.target;
                NftGalleryController gallery = action.screen.gallery;
                // With no gallery the item is not opened.
                if (gallery != null) {
                    gallery.open(action.item);
                }
            }
            case 28 -> {
                BoundsAnimator animator = (BoundsAnimator) this.target;
                // Both flags are cleared before animating to the stored bounds, so the animator
                // starts from an idle state.
                animator.running = false;
                animator.queued = false;
                animator.animateTo(animator.left, animator.top, animator.right, animator.bottom);
            }
            default -> ((ShimmerDrawable) this.target).invalidateSelf();
        }

    }
}
