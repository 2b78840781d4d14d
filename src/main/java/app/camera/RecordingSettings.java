/*
 * Collects the inputs a recording needs in one mutable holder. The context and preview are fixed
 * at construction, while the other fields are assigned afterward and have no defaults beyond
 * Java's.
 */
package app.camera;

import android.content.Context;
import android.view.TextureView;

import java.io.File;

import bridge.RecorderBridge;

import org.telegram.ui.Components.CameraTextureView;
import org.telegram.ui.Components.RoundVideoController;

public final class RecordingSettings {
    public final Context context;
    public final TextureView preview;
    public CacheStore cacheStore;
    public RecorderBridge listener;
    public int bitrate;
    public EncoderSettings encoderSettings;
    public VideoConfig videoConfig;
    public AudioConfig audioConfig;
    public RoundVideoController videoController;
    public File outputFile;
    public SensorInfo cameraInfo;
    /**
     * Audio is on unless a caller turns it off.
     */
    public boolean audioEnabled = true;

    /**
     * Takes the preview as a CameraTextureView but stores it as a plain TextureView.
     */
    public RecordingSettings(Context context, CameraTextureView preview) {
        this.context = context;
        this.preview = preview;
    }
}
