// Stand-in for Play services' task result helper: success status gives the result, else an error.
package core;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResults {
    public static void setResultOrError(Status status, Object result, TaskCompletionSource source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new IllegalStateException("status " + status.getStatusCode()));
        }
    }
}
