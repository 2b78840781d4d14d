/*
 * Robolectric tests for DelegatingCallbacks, which is built from a target object plus an int kind
 * and forwards its method calls to that target. Each test wraps one target and checks the effect
 * the forwarded call has on it. The targets are a list adapter, a list layout manager, an image
 * picker state, an inline video view, a media codec, a boolean flag array, a location result and a
 * component name. Every test passes kind 0 except the last, which passes 10, and there toString
 * prints the component metadata.
 */
package org.telegram.ui.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.location.LocationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.telegram.messenger.GalleryEntry;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocationController;
import org.telegram.messenger.LocationListenerHolder;

import core.ImagePickerState;
import locationupdates.LocationCallbackAdapter;
import recyclerlist.ItemLayoutParams;
import recyclerlist.ItemsAdapter;
import recyclerlist.ListLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class DelegatingCallbacksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listUpdatesReachAdapterRanges() {
        ItemsAdapter adapter = new ItemsAdapter();
        DelegatingCallbacks callbacks = new DelegatingCallbacks(adapter, 0);
        // The change arrives at the adapter as a range starting at 2 with count 3 and a null
        // payload.
        callbacks.onItemsChanged(2, 3);
        assertEquals("changed 2 3 null", adapter.lastNotification);
        callbacks.onItemMoved(4, 1);
        assertEquals("moved 4 1", adapter.lastNotification);
    }

    @Test
    public void childBoundsIncludeMarginsAndParentPadding() {
        FrameLayout parent = new FrameLayout(context);
        // With 24 px padding on each side of a 1080 px width, the parent starts at 24 and ends at
        // 1080 - 24 = 1056.
        parent.setPadding(24, 0, 24, 0);
        View child = new View(context);
        // The child is laid out from 100 to 900, so its margin-inclusive start is 100 - 8 = 92 and
        // its end is 900 + 8 = 908.
        ItemLayoutParams params = new ItemLayoutParams(800, 10);
        params.leftMargin = 8;
        params.rightMargin = 8;
        parent.addView(child);
        child.setLayoutParams(params);
        child.layout(100, 0, 900, 10);
        ListLayoutManager manager = new ListLayoutManager(parent);
        manager.width = 1080;
        DelegatingCallbacks callbacks = new DelegatingCallbacks(manager, 0);
        assertEquals(24, callbacks.getParentStart());
        assertEquals(1056, callbacks.getParentEnd());
        // getChildAt(0) returns the child added above, so both calls measure the same view.
        assertEquals(92, callbacks.getChildStart(callbacks.getChildAt(0)));
        assertEquals(908, callbacks.getChildEnd(child));
    }

    @Test
    public void galleryPickStartsPickerThenSavesPickedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickerState state = new ImagePickerState();
        state.activity = activity;
        ArrayList<Object> picked = new ArrayList<>();
        // Records only the file passed to the callback, so each picked image adds one entry.
        state.listener = (ImageSelectedCallback) (file, bitmap, fromGallery) -> picked.add(file);
        DelegatingCallbacks callbacks = new DelegatingCallbacks(state, 0);
        // openGallery starts an image pick intent for a result, with request code 11.
        callbacks.openGallery();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.PICK", started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(11, started.requestCode);

        // A real 40x30 PNG in the cache directory gives processGalleryData something to decode.
        File source = new File(context.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryEntry entry = new GalleryEntry();
        entry.path = source.getAbsolutePath();
        // One entry yields one callback, with a non-empty .jpg file written from the decoded
        // image.
        callbacks.processGalleryData(new ArrayList<>(Arrays.asList(entry)));
        assertEquals(1, picked.size());
        File saved = (File) picked.get(0);
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void inlineVideoUpdatesProgressEvery16msOnlyWhilePlaying() {
        InlineVideoView view = new InlineVideoView(context);
        view.player = new VideoPlayer();
        view.player.duration = 5000;
        view.playButton = new PlayPauseButton(context);
        DelegatingCallbacks callbacks = new DelegatingCallbacks(view, 0);
        // Playing in state 3 marks the duration as known, shows the button as playing and starts
        // progress updates.
        callbacks.onStateChanged(true, 3);
        assertTrue(view.durationKnown);
        assertTrue(view.playButton.playing);
        view.player.position = 1200;
        // 48 ms at one update per 16 ms gives 3 updates, and each reads the player position of
        // 1200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(48));
        assertEquals(3, view.progressUpdater.updates);
        assertEquals(1200, view.progress);
        // Pausing stops the updates, so another 100 ms leaves the count at 3.
        callbacks.onStateChanged(false, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(view.playButton.playing);
        assertEquals(3, view.progressUpdater.updates);
    }

    @Test
    public void queuedInputPassesSizeFlagsAndTime() throws Exception {
        // Fake decoder with 64-byte buffers that copies each input buffer to its output unchanged.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 8000, 1), null, null, 0);
        codec.start();
        int index = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(index).put(new byte[] {1, 2, 3});
        // Queues 3 bytes with the end-of-stream flag and a 1000 µs timestamp.
        new DelegatingCallbacks(codec, 0).queueInputBuffer(index, 3, MediaCodec.BUFFER_FLAG_END_OF_STREAM, 1000);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Polls up to three times, since output may not be ready on the first dequeue; info is
        // filled once a buffer is returned.
        for (int i = 0; i < 3 && codec.dequeueOutputBuffer(info, 0) < 0; i++) {
        }
        assertEquals(3, info.size);
        assertEquals(1000, info.presentationTimeUs);
        assertEquals(MediaCodec.BUFFER_FLAG_END_OF_STREAM, info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Test
    public void firstAnimatedImageIsRewoundOnce() {
        AnimatedFileDrawable animation = new AnimatedFileDrawable();
        animation.position = 500;
        ImageReceiver receiver = new ImageReceiver(null);
        receiver.setImageDrawable(animation);
        boolean[] latch = new boolean[1];
        // The array works as a one-shot latch: the first onImageSet rewinds the animation to 0 and
        // sets latch[0], and later calls see the flag and leave the position alone.
        DelegatingCallbacks callbacks = new DelegatingCallbacks(latch, 0);
        callbacks.onImageSet(receiver, true, false, false);
        assertEquals(0, animation.position);
        assertTrue(latch[0]);
        animation.position = 300;
        callbacks.onImageSet(receiver, true, false, false);
        assertEquals(300, animation.position);
    }

    @Test
    public void lastLocationGoesToController() {
        Location first = new Location("gps");
        Location last = new Location("gps");
        LocationController controller = new LocationController();
        LocationListenerHolder holder = new LocationListenerHolder();
        holder.listener = new LocationCallbackAdapter(controller);
        // The location result has two entries; only the last one reaches the holder's listener,
        // which stores it in the controller.
        new DelegatingCallbacks(LocationResult.create(Arrays.asList(first, last)), 0).f(holder);
        assertSame(last, controller.lastKnownLocation);
    }

    @Test
    public void kind10PrintsComponentName() {
        DelegatingCallbacks callbacks = new DelegatingCallbacks(new ComponentName("a.b", "a.b.C"), 10);
        // Kind 10 prints the component in the platform's short form, where a class in the package
        // itself is written as ".C".
        assertEquals("ProviderMetadata{ componentName=a.b/.C }", callbacks.toString());
    }
}
