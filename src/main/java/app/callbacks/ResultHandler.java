package app.callbacks;

/** Told the result of a call action. */
public class ResultHandler {
}
