// Stand-in for a transport library's provider interface.
package providers;

public interface ObjectProvider {
    Object get();
}
