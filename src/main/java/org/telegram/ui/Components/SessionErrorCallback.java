package org.telegram.ui.Components;

import app.camera.ErrorTask;
import app.camera.RecordingSession;

import encoder.SegmentEncoder;

/** Takes the encoder's errors to the recording session's thread: an interruption as kind 0, others as kind 1. */
public class SessionErrorCallback implements SegmentEncoder.ErrorListener {
    public final Object session;

    public SessionErrorCallback(Object session) {
        this.session = session;
    }

    @Override
    public void onEncoderError(Exception e, boolean interrupted) {
        ((RecordingSession) session).handler.post(new ErrorTask(this, e, interrupted ? 0 : 1));
    }
}
