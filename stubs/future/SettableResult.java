// Stand-in for a futures library's settable result.
package future;

public class SettableResult extends BaseResult {
}
