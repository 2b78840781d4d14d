// Stand-in for a component built around its dependency.
package services;

public class ServiceItem {
    public final deps.Dependency dependency;

    public ServiceItem(deps.Dependency dependency) {
        this.dependency = dependency;
    }
}
