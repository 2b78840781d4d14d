/*
 * Holds the state of the round-video recording screen: flip and camera-ready flags, a pending
 * send, the segment store and the delegate that sends the result. The static helpers read or clear
 * the flip state of a given view. createVideoInfo builds the size and duration estimate that goes
 * with a send.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.io.File;

import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.EditedVideoInfo;
import org.telegram.messenger.MediaEntry;

/** The round-video recording view; a camera flip ends when the new camera's first frame arrives. */
public class RoundCameraView extends FrameLayout {
    public boolean flipFrameReceived;
    public boolean flipping;
    public boolean cameraReady;
    public long flipStartTime;

    public RoundCameraView(Context context) {
        super(context);
    }

    public void setCameraReady(boolean ready) {
        cameraReady = ready;
    }

    public static long elapsedSinceFlip(RoundCameraView view) {
        // Milliseconds since flipStartTime on the elapsedRealtime clock, so flipStartTime must be
        // taken from that same clock.
        return SystemClock.elapsedRealtime() - view.flipStartTime;
    }

    public static void completeFlip(RoundCameraView view) {
        // Clears only flipping. flipFrameReceived keeps its value.
        view.flipping = false;
    }

    /** Sends a finished round video to a chat. */
    public interface SendDelegate {
        void sendMedia(MediaEntry entry, EditedVideoInfo videoInfo, long peer, ChatMessage replyTo, int ttl, boolean silent, int scheduleDate);
    }

    public PendingSend pendingSend;
    public boolean sendStarted;
    public RoundSegmentStore segmentStore;
    public SendDelegate sendDelegate;
    public boolean keepPreview;
    public View previewTarget;

    /** The result's size wins over the file's when known. */
    public EditedVideoInfo createVideoInfo(File file, long durationMs, SegmentResult result) {
        EditedVideoInfo info = new EditedVideoInfo();
        info.estimatedSize = result != null ? result.size : file.length();
        info.estimatedDuration = durationMs;
        return info;
    }
}
