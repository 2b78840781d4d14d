package config;

/** Device-dependent switches of the app. */
public final class Config {
    /** Set on devices too slow for the finer drawing effects. */
    public static boolean lowEndDevice;
}
