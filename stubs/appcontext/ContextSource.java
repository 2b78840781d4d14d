// Stand-in for a transport library's application-context provider.
package appcontext;

public interface ContextSource {
    Object get();
}
