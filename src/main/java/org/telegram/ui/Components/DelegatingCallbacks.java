/*
 * Collects many unrelated callback interfaces into one class, whose behaviour depends on `kind`
 * and on the runtime type of `target`. Each interface method casts `target` to the type it needs
 * and forwards the call to it. The constructors choose `target`: any object supplied by the
 * caller, an AtomicBoolean, a sparse map, an accessibility node provider, or a content-info
 * wrapper built by API level. Only `accept` and `toString` branch on `kind`; every other method
 * relies on the caller having built the instance with a matching target, and otherwise fails with
 * a ClassCastException. Many interface methods are empty no-ops.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.Utilities;

public class DelegatingCallbacks implements VideoPlayerDelegate, org.telegram.ui.GalleryPickerDelegate, com.google.android.gms.common.api.internal.q_2, codec.InputBufferEnqueuer, com.google.android.gms.common.api.internal.n_2, recyclerlist.ListChangeCallback, recyclerlist.ChildBoundsCallback, providers.ObjectProvider, OverlayDelegate, org.telegram.messenger.ImageReceiverListener, org.telegram.ui.PanelRedrawDelegate, PageContentDelegate, playback.PlaybackToggle {

    // Selects which behaviour this instance provides.
    public final int kind;
    /**
     * The one object every method works on; it is cast without checks, so its type must match
     * whichever interface the caller uses.
     */
    public final Object target;

    @Override
    public Object get() {
        // Builds a new EventSchemaManager on every call, from the static schema version and a
        // fixed database name; nothing is cached, and `target` must be a ContextSource.
        Context context = (Context) ((appcontext.ContextSource) target).get();
        Integer priority = eventstore.EventSchemaManager.schemaVersion;
        return new eventstore.EventSchemaManager(priority, context, "com.google.android.datatransport.events");
    }

    @Override
    public int getParentStart() {
        // The parent's usable span runs from the left padding to the width minus the right
        // padding; for example, width 1080 with padding 24 on each side gives 24..1056.
        return ((recyclerlist.ListLayoutManager) target).getPaddingLeft();
    }

    @Override
    public int getParentEnd() {
        recyclerlist.ListLayoutManager manager = (recyclerlist.ListLayoutManager) target;
        return manager.width - manager.getPaddingRight();
    }

    @Override
    public int getChildStart(View child) {
        // Child bounds take in decorations and margins: a decorated left of 100 with leftMargin 8
        // gives a start of 92. The layout params must be ItemLayoutParams.
        recyclerlist.ItemLayoutParams params = (recyclerlist.ItemLayoutParams) child.getLayoutParams();
        return recyclerlist.ListLayoutManager.getDecoratedLeft(child) - params.leftMargin;
    }

    @Override
    public int getChildEnd(View child) {
        // The mirror of getChildStart: the decorated right edge is pushed outward by rightMargin,
        // so 900 with a margin of 8 gives 908.
        recyclerlist.ItemLayoutParams params = (recyclerlist.ItemLayoutParams) child.getLayoutParams();
        return recyclerlist.ListLayoutManager.getDecoratedRight(child) + params.rightMargin;
    }

    @Override
    public View getChildAt(int index) {
        return ((recyclerlist.ListLayoutManager) target).getChildAt(index);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The session can be null, and then the visibility change is dropped.
        sessions.OverlaySession session = ((overlay.OverlayPanel) target).session;
        if (session != null) {
            session.setVisible(visible, true);
        }
    }

    /**
     * Empty, so first-frame, size and input-wait events are ignored for every kind.
     */
    @Override
    public void onRenderedFirstFrame(analytics.PlaybackEvent info) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onVideoSizeChanged(int a, int b, int c, float d) {
    }

    @Override
    public void awaitQueuedInput() {
    }

    @Override
    public void onPagesChanged() {
        // Forwards to a static refresh on the PageViewer held in `target`.
        viewer.PageViewer.refreshPages((viewer.PageViewer) target);
    }

    @Override
    public boolean onSurfaceDestroyed(SurfaceTexture texture) {
        // Always reports false and leaves the texture untouched.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onItemsInserted(int start, int itemCount) {
        ((recyclerlist.ItemsAdapter) target).notifyRangeInserted(start, itemCount);
    }

    /**
     * Passes a null payload, so no partial-change data reaches the adapter.
     */
    @Override
    public void onItemsChanged(int start, int itemCount) {
        ((recyclerlist.ItemsAdapter) target).notifyRangeChanged(start, itemCount, null);
    }

    @Override
    public void onItemsRemoved(int start, int itemCount) {
        ((recyclerlist.ItemsAdapter) target).notifyRangeRemoved(start, itemCount);
    }

    /**
     * Never handles a command, so callers always see false.
     */
    public boolean handleCommand(int command, int arg0, Bundle bundle) {
        return false;
    }

    @Override
    public void onImageSet(ImageReceiver receiver, boolean set, boolean temp, boolean thumb) {
        // `target` is a one-element boolean array shared with whoever created this instance, and
        // it acts as a one-time latch. The first set image that has an animation is rewound to 0
        // and a CellAction is posted on the UI thread. Setting the flag then makes later calls
        // skip this step.
        boolean[] paused = (boolean[]) target;
        if (set) {
            AnimatedFileDrawable animation = receiver.getAnimation();
            if (animation != null && !paused[0]) {
                animation.seekTo(0, false, false);
                org.telegram.messenger.AndroidUtilities.runOnUIThread(new org.telegram.ui.Cells.CellAction(animation, 0));
                paused[0] = true;
            }
        }
    }

    @Override
    public void shutdown() {
    }

    /**
     * Dispatches on `kind`: 11 sends a RemoteRequest over a binder, and any other kind runs the
     * isReadyToPay call. Checked exceptions are rethrown unchanged through rethrowUnchecked.
     */
    @Override
    public void accept(Object obj1, Object obj2) {
        try {
            switch (kind) {
                case 11: {
                    TaskCompletionSource source = (TaskCompletionSource) obj2;
                    core.BinderProxy client = (remote.RemoteServiceProxy) ((remote.RemoteServiceClient) obj1).getService();
                    requests.RemoteRequest request = (requests.RemoteRequest) target;
                    // The parcel comes from the client and always goes back in the finally block,
                    // even if transact throws. Code 1 is sent one-way, so no reply parcel is read.
                    Parcel w = client.obtainParcel();
                    parcels.ParcelWriter.writeParcelable(w, request);
                    try {
                        client.remote.transact(1, w, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        w.recycle();
                    }
                    // The task completes with null as soon as the one-way call has been sent; it
                    // does not wait for the remote side.
                    source.setResult(null);
                    return;
                }
                default: {
                    payments.ReadyToPayRequest payRequest = (payments.ReadyToPayRequest) target;
                    wallet.WalletServiceClient walletClient = (wallet.WalletServiceClient) obj1;
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
                    // Throws NullPointerException at once if obj1 is null.
                    walletClient.getClass();
                    // The callback wraps taskCompletionSource and is passed to the service as a
                    // binder; the catch block reaches the same source through callback.taskSource.
                    wallet.ReadyToPayCallback callback = new wallet.ReadyToPayCallback(1, taskCompletionSource);
                    try {
                        wallet.OwServiceProxy service = (wallet.OwServiceProxy) walletClient.getService();
                        Bundle bundle = walletClient.getServiceBundle();
                        Parcel parcel = Parcel.obtain();
                        // The parcel layout is: interface token, then a 1 marker before each
                        // parcelable (request, then bundle), then the callback binder. The order
                        // must match what the service reads.
                        parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService");
                        int marker = wallet.ParcelMarkers.value;
                        parcel.writeInt(1);
                        payRequest.writeToParcel(parcel, 0);
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        parcel.writeStrongBinder(callback);
                        try {
                            // Transaction code 14, sent one-way with no reply parcel; the parcel
                            // is recycled whatever happens.
                            service.remote.transact(14, parcel, null, IBinder.FLAG_ONEWAY);
                        } finally {
                            parcel.recycle();
                        }
                    } catch (RemoteException e) {
                        // On a RemoteException the failure is logged, and the callback's task is
                        // still settled with Boolean.FALSE and Status.RESULT_INTERNAL_ERROR, so callers are not left
                        // waiting.
                        Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e);
                        core.TaskResults.setResultOrError(Status.RESULT_INTERNAL_ERROR, Boolean.FALSE, callback.taskSource);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves accept unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void processGalleryData(ArrayList arrayList) {
        // Uses only the first entry; an empty list or a null path does nothing, and the listener
        // is not called.
        core.ImagePickerState attachLayout = (core.ImagePickerState) target;
        try {
            if (!arrayList.isEmpty()) {
                org.telegram.messenger.GalleryEntry entry = (org.telegram.messenger.GalleryEntry) arrayList.get(0);
                if (entry.path != null) {
                    // The file name is a random int, which may be negative, such as "-1234.jpg",
                    // placed in storage directory 4.
                    attachLayout.outputFile = new File(org.telegram.messenger.StorageDirs.getDirectory(4), Utilities.random.nextInt() + ".jpg");
                    Point targetSize = org.telegram.messenger.AndroidUtilities.displaySize;
                    // The bitmap is decoded scaled against the screen size, then written as JPEG
                    // at quality 87 before the listener receives both the file and the bitmap.
                    Bitmap bitmap = org.telegram.messenger.BitmapLoader.loadBitmap(entry.path, null, targetSize.x, targetSize.y, true);
                    try (FileOutputStream stream = new FileOutputStream((File) attachLayout.outputFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 87, stream);
                    }
                    ((ImageSelectedCallback) attachLayout.listener).onImageSelected((File) attachLayout.outputFile, bitmap, true);
                }
            }
        } catch (Throwable e) {
            // Every failure is logged and swallowed, so the listener is never called after an
            // error.
            org.telegram.messenger.FileLog.e(e);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {

    }

    /**
     * Kind 4 keeps a fresh AtomicBoolean seeded with initialValue as its target.
     */
    public DelegatingCallbacks(boolean initialValue) {
        kind = 4;
        target = new AtomicBoolean(initialValue);
    }

    /**
     * Kind 12 builds an accessibility node provider, kind 16 builds the LongSparseArray that
     * getSparseIntArray reads, and every other kind gets an empty SparseArray.
     */
    public DelegatingCallbacks(int kind) {
        this.kind = kind;
        if (kind != 12) {
            if (kind != 16) {
                this.target = new SparseArray();
                return;
            } else {
                this.target = new LongSparseArray();
                return;
            }
        }
        // API 26 and above use NodeProviderApi26, older versions use LegacyNodeProvider; both
        // receive this instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target = new accessibility.NodeProviderApi26(this);
        } else {
            target = new LegacyNodeProvider(this);
        }
    }

    /**
     * General form: the caller must pair `kind` with a target whose type the methods they call
     * will cast to.
     */
    public DelegatingCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 13 wraps the content data; the API 25+ class is used when available, and
     * ContentInfoBase also receives 13. getClipDescription reads from either one.
     */
    public DelegatingCallbacks(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        kind = 13;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = new inputcontent.ContentInfoApi25(uri, clipDescription, linkUri);
        } else {
            this.target = new compat.ContentInfoBase(uri, clipDescription, linkUri, 13);
        }
    }

    /**
     * Always returns null.
     */
    public accessibility.NodeInfo getSelectionAt(int position) {
        return null;
    }

    public accessibility.NodeInfo getSelectionFor(int itemPosition) {
        return null;
    }

    public SparseIntArray getSparseIntArray(long role) {
        // Only valid for an instance built with kind 16; it looks up by the long key and casts the
        // stored value.
        LongSparseArray cache = (LongSparseArray) target;
        return (SparseIntArray) cache.get(role);
    }

    public ClipDescription getClipDescription() {
        return ((inputcontent.ContentInfo) target).getDescription();
    }

    /**
     * Handles two sources. An update from the pending controller with a non-null route builds a
     * RouteInfo for the pending provider, assigns it a session id and announces the selection with
     * reason 3. An update from the selected controller refreshes the selected route. Updates from
     * any other controller are ignored.
     */
    public void applyRouteUpdate(routing.RouteController router, routing.RouteDescriptor route, Collection packets) {
        routing.RouteRegistry dispatcher = (routing.RouteRegistry) target;
        // A null route from the pending controller falls through to the selected-controller check
        // below.
        if (router == dispatcher.pendingController && route != null) {
            routing.ProviderInfo provider = dispatcher.pendingRequest.provider;
            String routeId = route.getId();
            String session = dispatcher.assignRouteId(provider, routeId);
            routing.RouteInfo targetRoute = new routing.RouteInfo(provider, routeId, session, false);
            targetRoute.applyDescriptor(route);
            if (dispatcher.selectedRoute != targetRoute) {
                dispatcher.notifySelection(dispatcher, targetRoute, dispatcher.pendingController, 3, dispatcher.pendingRequest, packets);
                // The pending fields are cleared only after notifySelection has received them.
                dispatcher.pendingRequest = null;
                dispatcher.pendingController = null;
                return;
            }
        } else if (router == dispatcher.selectedController) {
            if (route != null) {
                dispatcher.updateRoute(dispatcher.selectedRoute, route);
            }
            // Dynamic routes are refreshed even when the route is null.
            dispatcher.selectedRoute.updateDynamicRoutes(packets);
            return;
        }
    }

    @Override
    public void openGallery() {
        try {
            // Opens an ACTION_PICK chooser limited to images; the result returns to the activity
            // under request code 11. An exception such as a missing handler is logged instead of
            // propagating.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            ((Activity) ((core.ImagePickerState) target).activity).startActivityForResult(galleryIntent, 11);
        } catch (Exception e) {
            org.telegram.messenger.FileLog.e(e);
        }
    }

    @Override
    public void onError(VideoPlayer player, Exception e) {
    }

    @Override
    public void onSeekFinished(analytics.PlaybackEvent info) {
    }

    @Override
    public void onSeekStarted(analytics.PlaybackEvent info) {
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        InlineVideoView videoView = (InlineVideoView) target;
        // durationKnown is only ever set here, never cleared, and only while playing with a
        // non-negative duration.
        if (playWhenReady && videoView.player.getDuration() >= 0L) {
            videoView.durationKnown = true;
        }
        PlayPauseButton playButton = videoView.playButton;
        ProgressUpdater progressUpdater = videoView.progressUpdater;
        playButton.setPlaying(playWhenReady, true);
        // Cancelling before reposting keeps at most one progress update pending, and pausing stops
        // the updates; 16 ms is about one frame at 60 Hz.
        org.telegram.messenger.AndroidUtilities.cancelRunOnUIThread(progressUpdater);
        if (playWhenReady) {
            org.telegram.messenger.AndroidUtilities.runOnUIThread(progressUpdater, 16L);
        }
    }

    @Override
    public void redraw() {
        ((drawing.DrawingPanel) target).canvasView.invalidate();
    }

    /**
     * `target` must be a RecyclerView. An existing child gets r called and its animation cleared;
     * removeViewAt runs even when getChildAt returned null.
     */
    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) target;
        View viewTemp = recyclerView.getChildAt(index);
        if (viewTemp != null) {
            recyclerView.r(viewTemp);
            viewTemp.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override
    public void setParameters(Bundle params) {
        ((MediaCodec) target).setParameters(params);
    }

    @Override
    public void start() {
    }

    @Override
    public String toString() {
        // Kind 10 expects a ComponentName target and prints its short form; every other kind uses
        // the default Object text.
        switch (kind) {
            case 10:
                return "ProviderMetadata{ componentName=" + ((ComponentName) target).flattenToShortString() + " }";
            default:
                return super.toString();
        }
    }

    // The context is never set at this point, so this always fails.
    public Object ensureContext() {
        // flagCache is created on the first call and stays set after the exception; the empty
        // synchronized block only waits until the lock is free.
        if (phenotype.PhenotypeContextHolder.flagCache == null) {
            phenotype.PhenotypeContextHolder.flagCache = new flags.FlagCache();
        }
        synchronized (phenotype.PhenotypeContextHolder.lock) {
        }
        throw new IllegalStateException("Must call PhenotypeContext.setContext() first");
    }

    @Override
    public float getTitleTextSize() {
        // The title style's text size goes through FontScaling, then is resolved together with
        // 9.66F and 0.
        return units.Dimensions.resolve(9.66F, typography.FontScaling.scale(overlay.OverlayPanel.getTitleStyle((overlay.OverlayPanel) target).textSize), 0);
    }

    @Override
    public int getSubtitleTextColor() {
        return overlay.OverlayPanel.getSubtitleStyle((overlay.OverlayPanel) target).textColor;
    }

    @Override
    public void onDrawableLoaded(int start, Drawable end) {
    }

    /**
     * Forwards the move to the adapter unchanged.
     */
    @Override
    public void onItemMoved(int start, int end) {
        ((recyclerlist.ItemsAdapter) target).notifyMoved(start, end);
    }

    @Override
    public void onAnimationReady(ImageReceiver receiver) {
    }

    @Override
    public void onPausedChanged(boolean paused) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onClosed() {
    }

    /**
     * The offset is always 0; cryptoInfo.platformInfo is passed as the codec's crypto info and
     * phase as the presentation time.
     */
    @Override
    public void queueSecureInputBuffer(int index, decoder.SampleCryptoInfo cryptoInfo, long phase, int flags) {
        ((MediaCodec) target).queueSecureInputBuffer(index, 0, cryptoInfo.platformInfo, phase, flags);
    }

    /**
     * The offset is fixed at 0, `start` becomes the byte size and `end` the flags. For example,
     * (3, 512, 0, 1000) queues 512 bytes at offset 0 at time 1000 with no flags.
     */
    @Override
    public void queueInputBuffer(int index, int start, int end, long phase) {
        ((MediaCodec) target).queueInputBuffer(index, 0, start, phase, end);
    }

    @Override
    public void f(Object e) {
        // `e` must be a LocationListenerHolder and `target` a LocationResult. Only the last
        // location in the result list is used.
        org.telegram.messenger.LocationListenerHolder holder = (org.telegram.messenger.LocationListenerHolder) e;
        LocationResult fallbackLocation = (LocationResult) target;
        org.telegram.messenger.LocationUpdateListener manager = holder.listener;
        List locations = fallbackLocation.getLocations();
        Location location = locations.isEmpty() ? null : (Location) locations.get(locations.size() - 1);
        locationupdates.LocationCallbackAdapter locationRequest = (locationupdates.LocationCallbackAdapter) manager;
        // With an empty list the only effect is a null check on the adapter; otherwise the
        // location goes to its LocationController.
        if (location == null) {
            locationRequest.getClass();
        } else {
            ((org.telegram.messenger.LocationController) locationRequest.target).onLocationChanged(location);
        }
    }

    /**
     * Because of generic erasure the cast is unchecked, so a checked exception is thrown without
     * being declared. The RuntimeException return type lets callers write `throw
     * rethrowUnchecked(t)`; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
