/*
 * Exercises round-video recording under Robolectric. Before each test, a RecordingSession is built
 * from settings that link a segment store, a camera view and a RecorderBridge listener, runs on a
 * main-looper handler and opens its first segment. The tests cover sending a finished segment
 * while a release is deferred, a late error for a segment that was already discarded, restart
 * versus failure after encoder errors, and a CameraController whose stale opens never reach the
 * delegate. Results are read from the store's segments, the view's fields, the session state and
 * the "tmessages" log tag.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import bridge.RecorderBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.telegram.messenger.EditedVideoInfo;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaEntry;
import org.telegram.ui.Components.CameraTextureView;
import org.telegram.ui.Components.PendingSend;
import org.telegram.ui.Components.RoundCameraView;
import org.telegram.ui.Components.RoundSegmentStore;

@RunWith(RobolectricTestRunner.class)
public class RoundRecordingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One array per send: entry, info and peer, in that order.
     */
    private final ArrayList<Object[]> sent = new ArrayList<>();
    private RoundSegmentStore store;
    private RoundCameraView view;
    private RecordingSession session;

    @Before
    public void setUp() {
        store = new RoundSegmentStore();
        view = new RoundCameraView(context);
        view.segmentStore = store;
        // Only entry, info and peer are kept; the other send arguments are dropped.
        view.sendDelegate = (entry, info, peer, replyTo, ttl, silent, date) -> sent.add(new Object[]{entry, info, peer});
        RecorderBridge bridge = new RecorderBridge();
        bridge.view = view;
        RecordingSettings settings = new RecordingSettings(context, new CameraTextureView(context));
        settings.cacheStore = store;
        settings.listener = bridge;
        settings.outputFile = new File(context.getCacheDir(), "round.mp4");
        // With audio off, the sent video info is expected to be muted.
        settings.audioEnabled = false;
        // The handler is on the main looper, so posted work runs only when the test idles or steps
        // that looper.
        session = new RecordingSession(settings, new Handler(Looper.getMainLooper()));
        // Each test starts with one open segment, whose generation the store keys its entries on.
        session.startSegment();
    }

    @Test
    public void finishedSegmentIsClaimedOnceAndSentWithTheDeferredRelease() {
        // 1200 bytes written; this later shows up as the estimated size of the send.
        session.encoder.writeFrame(new byte[1200]);
        view.pendingSend = new PendingSend();
        view.pendingSend.peer = 42;
        RecordingSegment segment = session.segment;
        session.stopSegment();
        // The segment is still finishing, so this release is only flagged as pending rather than
        // done.
        session.release();
        assertTrue(session.pendingRelease);
        // The finisher runs by hand on the test thread; its send is posted to the main looper.
        new SegmentFinisher(session, segment, session.settings.outputFile, 1000, true).run();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // One main-looper task carries the whole send and the deferred release, since nothing is
        // left queued after it.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        assertEquals(1, sent.size());
        MediaEntry entry = (MediaEntry) sent.get(0)[0];
        EditedVideoInfo info = (EditedVideoInfo) sent.get(0)[1];
        assertEquals(session.settings.outputFile.getAbsolutePath(), entry.path);
        assertEquals(1200, info.estimatedSize);
        assertTrue(info.muted);
        assertEquals(42L, sent.get(0)[2]);
        // After the send, the pending send and the view's store link are cleared, the store is
        // empty, the global recording flag is off and the deferred release has left the session
        // RELEASED.
        assertNull(view.pendingSend);
        assertNull(view.segmentStore);
        assertEquals(0, store.segments.size());
        assertFalse(MediaController.getInstance().roundRecording);
        assertEquals(RecorderState.RELEASED, session.state);
    }

    @Test
    public void errorForAnAlreadyDiscardedSegmentLeavesItDiscarded() {
        RecordingSegment segment = session.segment;
        // The segment is settled first, and the error task only arrives after that.
        new SegmentCacheTask(session, segment, 0, 0).run();
        new SegmentCacheTask(session, segment, new IOException("late")).run();
        // A finish report of 500 bytes arriving later also changes nothing: the entry stays
        // discarded with size 0.
        store.onSegmentFinished(segment.generation, 500, session.settings.outputFile);
        assertTrue(store.segments.get(segment.generation).discarded);
        assertEquals(0, store.segments.get(segment.generation).size);
    }

    @Test
    public void interruptionRestartsWhileRecordingAndIsFlaggedWhileStarting() {
        RecordingSegment first = session.segment;
        // An interruption while RECORDING discards the current segment and opens one with the next
        // generation, staying in RECORDING.
        session.encoder.fail(new IOException("interrupted"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.segments.get(first.generation).discarded);
        assertEquals(first.generation + 1, session.segment.generation);
        assertEquals(RecorderState.RECORDING, session.state);

        // The same interruption while STARTING only sets restartPending.
        session.setState(RecorderState.STARTING);
        session.encoder.fail(new IOException("interrupted"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.restartPending);

        // A failure with false as the second argument ends in FAILED, and both the interruption
        // and the error event are logged.
        session.encoder.fail(new IOException("broken"), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecorderState.FAILED, session.state);
        assertTrue(ShadowLog.getLogsForTag("tmessages").stream().anyMatch(l -> l.msg.endsWith("interrupted in state=RECORDING")));
        assertTrue(ShadowLog.getLogsForTag("tmessages").stream().anyMatch(l -> l.msg.endsWith("event=error, state=ERROR")));
    }

    @Test
    public void onlyTheCurrentOpenReachesTheDelegateAndReleaseQuitsTheThread() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        // Registers a fake camera with id "0" so that opening it can succeed.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ArrayList<CameraDevice> opened = new ArrayList<>();
        CameraDevice.StateCallback delegate = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                opened.add(camera);
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        };
        CameraController controller = new CameraController(context);
        HandlerThread thread = controller.cameraThread;
        CameraConfig config = new CameraConfig("0", null, null, null, 90, null, null, null, null, 1f);
        // Two opens in a row: the first becomes stale, so its device is closed and logged, and
        // only the second reaches the delegate.
        controller.open(config, delegate, false);
        controller.open(config, delegate, false);
        // The opens run on the controller's own camera thread, so that thread's looper is idled,
        // not the main one.
        shadowOf(thread.getLooper()).idle();

        assertEquals(1, opened.size());
        assertEquals(opened, controller.openedDevices);
        assertTrue(ShadowLog.getLogsForTag("tmessages").stream().anyMatch(l -> l.msg.contains("stale camera open closed")));
        assertTrue(thread.isAlive());

        // Release quits the camera thread and clears the field; join waits up to two seconds for
        // the thread to end.
        controller.release();
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertNull(controller.cameraThread);
    }
}
