package profile;

/** Edits the user's profile. */
public class ProfileEditor {
}
