// Stand-in for a component holding every ServiceItem of its container.
package services;

import java.util.Set;

public class ServiceItemSet {
    public final Set items;

    public ServiceItemSet(Set items) {
        this.items = items;
    }
}
