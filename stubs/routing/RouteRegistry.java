// Stand-in for a media router library's internal route registry.
package routing;

import java.util.Collection;

/**
 * Records the last selection and joins package name and descriptor id, without the library's
 * numbered suffix for an id already taken.
 */
public class RouteRegistry {
    public RouteController pendingController;
    public RouteController selectedController;
    public PendingRequest pendingRequest;
    public RouteInfo selectedRoute;
    public int lastReason;

    public String assignRouteId(ProviderInfo provider, String descriptorId) {
        return provider.packageName + ":" + descriptorId;
    }

    public void notifySelection(RouteRegistry registry, RouteInfo route, RouteController controller, int reason, PendingRequest request, Collection routes) {
        selectedRoute = route;
        selectedController = controller;
        lastReason = reason;
        route.updateDynamicRoutes(routes);
    }

    public void updateRoute(RouteInfo route, RouteDescriptor descriptor) {
        route.applyDescriptor(descriptor);
    }

    public static class PendingRequest {
        public ProviderInfo provider;
    }
}
