package profile;

/** Edits the user's birthday. */
public class BirthdayEditor {
}
