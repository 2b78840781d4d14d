/*
 * Holds the chosen camera setup as one immutable value: the camera id with its sensor info and
 * characteristics, preview geometry, the video and audio configs, the frame-rate range,
 * stabilization and zoom.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

public final class CameraConfig {
    public final String cameraId;
    public final SensorInfo sensorInfo;
    public final CameraCharacteristics characteristics;
    public final Size previewSize;
    public final int sensorOrientation;
    public final VideoConfig videoConfig;
    public final AudioConfig audioConfig;
    public final Range fpsRange;
    public final capture.StabilizationMode stabilizer;
    public final float zoom;

    /**
     * Stores each argument as given, with no validation or copying, so null values pass straight
     * through to readers.
     */
    public CameraConfig(String cameraId, SensorInfo sensorInfo, CameraCharacteristics characteristics,
                        Size previewSize, int sensorOrientation, VideoConfig videoConfig,
                        AudioConfig audioConfig, Range fpsRange, capture.StabilizationMode stabilizer, float zoom) {
        this.cameraId = cameraId;
        this.sensorInfo = sensorInfo;
        this.characteristics = characteristics;
        this.previewSize = previewSize;
        this.sensorOrientation = sensorOrientation;
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
        this.fpsRange = fpsRange;
        this.stabilizer = stabilizer;
        this.zoom = zoom;
    }
}
