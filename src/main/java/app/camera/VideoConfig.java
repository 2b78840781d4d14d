package app.camera;

/** The video size, bitrate and frame rate of a recording. */
public final class VideoConfig {
}
