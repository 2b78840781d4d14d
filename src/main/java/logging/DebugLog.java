package logging;

import org.telegram.messenger.FileLog;

/** Writes a debug line made of a started text and its ending. */
public final class DebugLog {

    public static void appendAndLog(String suffix, StringBuilder text) {
        FileLog.d(text.append(suffix).toString());
    }
}
