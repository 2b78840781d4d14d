/*
 * Stands in for the device's round-video encoder (MediaCodec and MediaMuxer fed from the camera
 * surface). It encodes nothing: each frame handed to it is appended to the output file as it is,
 * and an error comes from the file or from fail(), which a test calls the way the device would.
 */
package encoder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SegmentEncoder {
    public interface ErrorListener {
        void onEncoderError(Exception e, boolean interrupted);
    }

    public final ErrorListener errorListener;
    public File output;
    public boolean audio;
    public boolean running;
    public long startTime;
    private FileOutputStream stream;

    public SegmentEncoder(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void start(File output, boolean audio) throws IOException {
        this.stream = new FileOutputStream(output);
        this.output = output;
        this.audio = audio;
        this.startTime = SystemClock.elapsedRealtime();
        this.running = true;
    }

    public void writeFrame(byte[] frame) {
        try {
            stream.write(frame);
        } catch (IOException e) {
            fail(e, false);
        }
    }

    /** Closes the file and returns the recorded duration in milliseconds. */
    public long stop() throws IOException {
        running = false;
        stream.close();
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void cancel() {
        running = false;
        try {
            stream.close();
        } catch (IOException ignore) {
        }
    }

    public void fail(Exception e, boolean interrupted) {
        cancel();
        errorListener.onEncoderError(e, interrupted);
    }
}
