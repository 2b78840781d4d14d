package business;

/** The business chat links screen. */
public class ChatLinksView {
}
