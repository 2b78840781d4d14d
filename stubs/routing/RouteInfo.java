// Stand-in for a media router library's internal route record.
package routing;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps only what it is given and drops the system-route flag, which the library's route records.
 */
public class RouteInfo {
    public final ProviderInfo provider;
    public final String descriptorId;
    public final String uniqueId;
    public RouteDescriptor descriptor;
    public final ArrayList<Object> dynamicRoutes = new ArrayList<>();

    public RouteInfo(ProviderInfo provider, String descriptorId, String uniqueId, boolean system) {
        this.provider = provider;
        this.descriptorId = descriptorId;
        this.uniqueId = uniqueId;
    }

    public void applyDescriptor(RouteDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void updateDynamicRoutes(Collection routes) {
        dynamicRoutes.clear();
        if (routes != null) {
            dynamicRoutes.addAll(routes);
        }
    }
}
