// Stand-in for a library's observer: a type only.
package observers;

public interface Observer {
}
