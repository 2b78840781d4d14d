package executors;

/** Runs submitted tasks. */
public interface TaskExecutor {
}
