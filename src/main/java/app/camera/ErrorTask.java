/*
 * Carries an exception to a recording session on the thread it is posted to. A nonzero kind
 * forwards the exception to onError. Kind 0 logs an interrupted segment, restarts it at once in
 * state 3 or flags a restart in state 2, and in other states only logs it.
 */
package app.camera;

import org.telegram.ui.Components.SessionErrorCallback;

public final class ErrorTask implements Runnable {

    public final SessionErrorCallback owner;
    public final int kind;
    public final Exception error;

    /**
     * Only mode 0 takes the interruption path; every other value is treated as a session error.
     */
    public ErrorTask(SessionErrorCallback owner, Exception error, int mode) {
        this.kind = mode;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            RecordingSession session = (RecordingSession) this.owner.session;
            session.onError(this.error);
        } else {
            RecordingSession session = (RecordingSession) this.owner.session;
            session.log.error("recording segment interrupted in state=".concat(RecorderState.toName(session.state)), this.error);
            int state = session.state;
            if (state == RecorderState.RECORDING) {
                session.restartSegment();
            } else if (state == RecorderState.STARTING) {
                session.restartPending = true;
            }

        }
    }
}
