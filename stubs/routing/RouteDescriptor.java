// Stand-in for a media router library's internal route descriptor.
package routing;

public class RouteDescriptor {
    private final String id;

    public RouteDescriptor(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
