package stars;

/** The stars purchase panel. */
public class StarsPanel {
}
