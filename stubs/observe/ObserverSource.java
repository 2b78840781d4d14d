// Stand-in for a library's observable source.
package observe;

public interface ObserverSource {
    Subscription subscribe(observers.Observer observer);
}
