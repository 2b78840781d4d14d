// Stand-in for a library's subscription handle.
package observe;

public interface Subscription {
}
