package support;

/** Told the result of an action. */
public class ResultCallback {
}
