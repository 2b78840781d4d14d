package profile;

/** Told when the profile changed. */
public class ProfileCallback {
}
