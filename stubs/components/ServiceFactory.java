// Stand-in for the component library's factory of one component.
package components;

public interface ServiceFactory {
    Object create(lookup.ServiceLookup container);
}
