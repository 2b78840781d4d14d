package app.camera;

/** The chosen camera's facing and sensor. */
public final class SensorInfo {
}
