package calls;

/** Starts and joins calls. */
public class CallHelper {
}
