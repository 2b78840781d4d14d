package app.camera;

/** The audio sample rate and channels of a recording. */
public final class AudioConfig {
}
