// Stand-in for Play services' TaskCompletionSource: completes its task once.
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    public void setResult(Object result) {
        if (task.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        task.result = result;
        task.complete = true;
    }

    public void setException(Exception e) {
        if (task.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        task.exception = e;
        task.complete = true;
    }
}
