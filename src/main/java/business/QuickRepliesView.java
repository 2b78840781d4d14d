package business;

/** The business quick replies screen. */
public class QuickRepliesView {
}
