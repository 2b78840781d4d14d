// Stand-in for a futures library's listenable result.
package future;

public interface ResultFuture {
}
