// Stand-in for a futures library's join of a list of parts into one result.
package joins;

import java.util.ArrayList;
import java.util.List;

import future.BaseResult;
import future.ResultFuture;

public class FutureJoins {
    public static ResultFuture joinAll(List parts) {
        BaseResult result = new BaseResult();
        result.value = new ArrayList(parts);
        result.done = true;
        return result;
    }
}
