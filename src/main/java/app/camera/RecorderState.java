package app.camera;

/** Names the states of a RecordingSession for its log. */
public final class RecorderState {
    public static final int IDLE = 0;
    public static final int STARTING = 2;
    public static final int RECORDING = 3;
    public static final int STOPPING = 4;
    public static final int COMPLETED = 8;
    public static final int RELEASED = 9;
    public static final int FAILED = 10;

    public static String toName(int state) {
        switch (state) {
            case IDLE:
                return "idle";
            case STARTING:
                return "starting";
            case RECORDING:
                return "recording";
            case STOPPING:
                return "stopping";
            case COMPLETED:
                return "completed";
            case RELEASED:
                return "released";
            case FAILED:
                return "failed";
            default:
                return "unknown(" + state + ")";
        }
    }
}
