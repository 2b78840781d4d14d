/*
 * RecordingSession's state numbers; toName passes them to CellHelpers for log text.
 */
package app.camera;

import org.telegram.ui.Cells.CellHelpers;

/** RecordingSession's states, numbered as CellHelpers.getStateName names them (7 FINISHING, 9 ERROR). */
public final class RecorderState {
    public static final int IDLE = 1;
    public static final int STARTING = 2;
    public static final int RECORDING = 3;
    /**
     * The numbers skip 4 to 6, so STOPPING is 7 and FAILED is 9.
     */
    public static final int STOPPING = 7;
    public static final int COMPLETED = 8;
    public static final int FAILED = 9;
    public static final int RELEASED = 10;

    public static String toName(int state) {
        return CellHelpers.getStateName(state);
    }
}
