package loader;

/** A load that is run again on its executor. */
public class LoadTask {
    public Object executor;
}
