package app.camera;

/** Encoder options of a recording. */
public final class EncoderSettings {
}
