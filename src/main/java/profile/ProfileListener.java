package profile;

/** Told when a profile change was applied. */
public class ProfileListener {
}
