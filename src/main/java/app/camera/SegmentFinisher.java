/*
 * Turns a finished recording segment into a delivered result in two hops, chosen by the mode
 * field. A mode-0 instance claims the segment once under the session lock and reports its
 * generation, file length and file to the cache store. It then posts a mode-1 copy to the session
 * handler. On the handler, that copy moves the session to state 8, logs and reports the
 * completion, and sends the file if the view had a send queued. Last, it runs any release that was
 * deferred until then.
 */
package app.camera;

import java.io.File;

import bridge.RecorderBridge;

import org.telegram.messenger.EditedVideoInfo;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MediaEntry;
import org.telegram.ui.Components.PendingSend;
import org.telegram.ui.Components.RoundCameraView;
import org.telegram.ui.Components.RoundSegmentStore;
import org.telegram.ui.Components.SegmentRecord;
import org.telegram.ui.Components.SegmentResult;

public final class SegmentFinisher implements Runnable {
    public final int mode;

    public final RecordingSession session;
    public final File file;
    public final RecordingSegment segment;
    public final long durationMs;
    public final boolean hasAudio;

    /**
     * Builds the handler-side instance (mode 1); it differs from the other constructor only in
     * taking durationMs before file, so argument order alone picks the mode.
     */
    public SegmentFinisher(RecordingSession session, RecordingSegment segment, long durationMs, File file, boolean hasAudio) {
        this.mode = 1;
        this.session = session;
        this.segment = segment;
        this.durationMs = durationMs;
        this.file = file;
        this.hasAudio = hasAudio;
    }

    /**
     * Builds the store-side instance (mode 0), with file before durationMs.
     */
    public SegmentFinisher(RecordingSession session, RecordingSegment segment, File file, long durationMs, boolean hasAudio) {
        this.mode = 0;
        this.session = session;
        this.segment = segment;
        this.file = file;
        this.durationMs = durationMs;
        this.hasAudio = hasAudio;
    }

    // Hands the written segment to the store once, then delivers it on the session's handler.
    private final void finishSegment() {
        // The check and the set of completed happen together under session.lock, so a second run,
        // a discarded segment or a released session returns before the store is told anything.
        synchronized (session.lock) {
            if (session.released || segment.discarded || segment.completed) {
                return;
            }
            segment.completed = true;
        }
        CacheStore cacheStore = session.cacheStore;
        long generation = segment.generation;
        // The store receives the file length measured at this point, after completion was claimed.
        long length = file.length();
        ((RoundSegmentStore) cacheStore).onSegmentFinished(generation, length, file);
        // Passing durationMs before file selects the mode-1 constructor, so the follow-up runs the
        // delivery branch on the session's handler.
        session.handler.post(new SegmentFinisher(session, segment, durationMs, file, hasAudio));
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            int state = session.state;
            // Once failed or released nothing at all happens, including the deferred release
            // further down.
            if (state != RecorderState.RELEASED && state != RecorderState.FAILED) {
                session.setState(RecorderState.COMPLETED);
                session.log.info("output completed: generation=" + segment.generation + ", durationMs=" + durationMs
                        + ", size=" + file.length() + ", hasAudio=" + hasAudio);
                session.reportEvent("completed");
                RecorderBridge listener = session.listener;
                long generation = segment.generation;
                RoundCameraView view = (RoundCameraView) listener.view;
                PendingSend pending = view.pendingSend;
                // Delivery only happens when the view holds a queued send; otherwise the segment
                // just completes.
                if (pending != null) {
                    // pendingSend is cleared before sending, so a later completion finds null and
                    // does not send the same request twice.
                    view.pendingSend = null;
                    view.sendStarted = true;
                    RoundSegmentStore store = view.segmentStore;
                    SegmentResult result;
                    if (store == null) {
                        result = null;
                    } else {
                        synchronized (store) {
                            SegmentRecord record = (SegmentRecord) store.segments.get(generation);
                            if (record != null && !record.discarded) {
                                // The larger of the recorded size and the current file length
                                // wins; a record of 4000 bytes with a 5200-byte file yields 5200.
                                long size = Math.max(record.size, file.length());
                                result = new SegmentResult(size, record.thumbnail, record.waveform, record.keyframes, record.metadata);
                            } else {
                                // A missing or discarded record still yields a result carrying the
                                // file length, with no thumbnail, waveform, keyframes or metadata.
                                result = new SegmentResult(file.length(), null, null, null, null);
                            }
                        }
                    }
                    EditedVideoInfo videoInfo = view.createVideoInfo(file, durationMs, result);
                    // A segment recorded without audio is sent muted.
                    videoInfo.muted = !hasAudio;
                    MediaEntry entry = new MediaEntry(0, file.getAbsolutePath(), 0, true, 0, 0);
                    entry.caption = pending.caption;
                    entry.entities = pending.entities;
                    view.sendDelegate.sendMedia(entry, videoInfo, pending.peer, pending.replyTo, 0, false, pending.scheduleDate);
                    // After the send, the store is released and detached from the view and round
                    // recording is switched off, so this store is not reused.
                    RoundSegmentStore currentStore = view.segmentStore;
                    if (currentStore != null) {
                        currentStore.release(false);
                    }
                    view.segmentStore = null;
                    MediaController.getInstance().setRoundRecording(false);
                    if (view.keepPreview) {
                        view.keepPreview = false;
                        view.previewTarget = null;
                    }
                }
                // A release requested during recording waits until completion has been handled
                // here.
                if (session.pendingRelease) {
                    session.release();
                }
            }
        } else {
            finishSegment();
        }

    }
}
