// Stand-in for Play services' Task (com.google.android.gms.tasks): the result a task completed with.
package com.google.android.gms.tasks;

public class Task {
    Object result;
    Exception exception;
    boolean complete;

    public Object getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
