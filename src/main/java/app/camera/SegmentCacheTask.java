/*
 * Removes a segment's generation from the session's cache store when run. The kind field decides
 * whether the discard runs while holding the store's monitor.
 */
package app.camera;

import org.telegram.ui.Components.RoundSegmentStore;

public final class SegmentCacheTask implements Runnable {
    public final int kind;

    public final RecordingSession session;
    public final RecordingSegment segment;

    /**
     * The mode argument is not stored; kind 1 takes the locked path, and every other kind takes
     * the unlocked one.
     */
    public SegmentCacheTask(RecordingSession session, RecordingSegment segment, int mode, int kind) {
        this.kind = kind;
        this.session = session;
        this.segment = segment;
    }

    /**
     * The error constructor always uses kind 1; the exception is not kept.
     */
    public SegmentCacheTask(RecordingSession session, RecordingSegment segment, Exception exception) {
        this.kind = 1;
        this.session = session;
        this.segment = segment;
    }

    @Override
    public final void run() {
        RoundSegmentStore store;
        switch (this.kind) {
            case 0:
                store = (RoundSegmentStore) this.session.cacheStore;
                store.discardSegment(this.segment.generation);
                break;
            case 1:
                store = (RoundSegmentStore) this.session.cacheStore;
                // The error path discards while holding the store's lock.
                synchronized (store) {
                    store.discardSegment(this.segment.generation);
                }
                break;
            default:
                store = (RoundSegmentStore) this.session.cacheStore;
                store.discardSegment(this.segment.generation);
        }

    }
}
