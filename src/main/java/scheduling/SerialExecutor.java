package scheduling;

import java.util.ArrayDeque;

/** Runs submitted tasks one at a time, in order, on the thread that drains it. */
public class SerialExecutor implements executors.TaskExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void submit(Runnable task) {
        queue.add(task);
    }
}
