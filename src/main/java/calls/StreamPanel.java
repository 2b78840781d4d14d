package calls;

/** The live stream panel of a call. */
public class StreamPanel {
}
