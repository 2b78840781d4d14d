// Stand-in for a futures library's settable result: a value or a failure, set once.
package future;

public class BaseResult implements ResultFuture {
    public Object value;
    public Throwable failure;
    public boolean done;

    public boolean setFailure(Throwable failure) {
        if (done) {
            return false;
        }
        this.failure = failure;
        done = true;
        return true;
    }
}
