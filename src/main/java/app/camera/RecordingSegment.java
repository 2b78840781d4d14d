package app.camera;

/** One recorded segment of a round video: its generation and whether it was discarded or completed. */
public final class RecordingSegment {
    public final long generation;
    public boolean discarded;
    public boolean completed;

    public RecordingSegment(long generation) {
        this.generation = generation;
    }
}
