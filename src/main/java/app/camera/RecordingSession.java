/*
 * The round-video recording state machine. startSegment opens a new segment generation and starts
 * the encoder (state 2, then 3); stopSegment closes it (state 7) and hands the file to a
 * SegmentFinisher, whose handler-side hop moves the session to 8 and runs a release that was asked
 * for meanwhile. restartSegment drops the current segment and starts the next one; onError drops it
 * and fails the session (9). Encoder errors arrive through SessionErrorCallback as ErrorTasks.
 */
package app.camera;

import android.os.Handler;

import java.io.IOException;

import bridge.RecorderBridge;

import encoder.SegmentEncoder;

import org.telegram.messenger.MediaController;
import org.telegram.ui.Components.SessionErrorCallback;

public final class RecordingSession {
    public final Object lock = new Object();
    public final RecorderLog log = new RecorderLog("RecordingSession");
    public final RecordingSettings settings;
    public final Handler handler;
    public final CacheStore cacheStore;
    public final RecorderBridge listener;
    public final SegmentEncoder encoder;
    public RecordingSegment segment;
    public int state = RecorderState.IDLE;
    public boolean restartPending;
    public boolean released;
    public boolean pendingRelease;
    private long generation;

    public RecordingSession(RecordingSettings settings, Handler handler) {
        this.settings = settings;
        this.handler = handler;
        this.cacheStore = settings.cacheStore;
        this.listener = settings.listener;
        this.encoder = new SegmentEncoder(new SessionErrorCallback(this));
    }

    public void startSegment() {
        segment = new RecordingSegment(++generation);
        setState(RecorderState.STARTING);
        try {
            encoder.start(settings.outputFile, settings.audioEnabled);
        } catch (IOException e) {
            onError(e);
            return;
        }
        MediaController.getInstance().setRoundRecording(true);
        setState(RecorderState.RECORDING);
        if (restartPending) {
            restartPending = false;
            restartSegment();
        }
    }

    public void stopSegment() {
        RecordingSegment current = segment;
        setState(RecorderState.STOPPING);
        long durationMs;
        try {
            durationMs = encoder.stop();
        } catch (IOException e) {
            onError(e);
            return;
        }
        new SegmentFinisher(this, current, settings.outputFile, durationMs, settings.audioEnabled).run();
    }

    public void restartSegment() {
        RecordingSegment current = segment;
        log.info("restarting segment: generation=" + current.generation);
        encoder.cancel();
        synchronized (lock) {
            current.discarded = true;
        }
        new SegmentCacheTask(this, current, 0, 0).run();
        startSegment();
    }

    public void onError(Exception e) {
        log.error("recording failed in state=" + RecorderState.toName(state), e);
        encoder.cancel();
        RecordingSegment current = segment;
        if (current != null) {
            synchronized (lock) {
                current.discarded = true;
            }
            new SegmentCacheTask(this, current, e).run();
        }
        setState(RecorderState.FAILED);
        reportEvent("error");
    }

    public void setState(int state) {
        this.state = state;
    }

    public void reportEvent(String event) {
        log.info("event=" + event + ", state=" + RecorderState.toName(state));
    }

    /** A release asked for while a segment is being finished waits for SegmentFinisher. */
    public void release() {
        if (state == RecorderState.STOPPING) {
            pendingRelease = true;
            return;
        }
        synchronized (lock) {
            released = true;
        }
        pendingRelease = false;
        if (encoder.running) {
            encoder.cancel();
        }
        setState(RecorderState.RELEASED);
        reportEvent("released");
    }
}
