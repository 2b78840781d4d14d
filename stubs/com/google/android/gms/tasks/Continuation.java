// Stand-in for Play services' Continuation: work that follows a task.
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task) throws Exception;
}
