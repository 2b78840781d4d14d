package app.camera;

import org.telegram.messenger.FileLog;

/** Tagged log lines of the camera controller and the recording session, written through FileLog. */
public final class RecorderLog {
    public final String tag;

    public RecorderLog(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        FileLog.d(tag + ": " + message);
    }

    public void error(String message, Throwable e) {
        FileLog.e(tag + ": " + message);
        FileLog.e(e);
    }
}
