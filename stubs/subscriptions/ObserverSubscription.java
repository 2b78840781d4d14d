// Stand-in for a library's subscription of one observer.
package subscriptions;

public class ObserverSubscription implements observe.Subscription {
    public final observers.Observer observer;

    public ObserverSubscription(observers.Observer observer) {
        this.observer = observer;
    }
}
