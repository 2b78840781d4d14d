package capture;

/** The video stabilization chosen for a camera. */
public final class StabilizationMode {
}
