/* Stands in for the component library's component: here an instance provided under one type. */
package components;

public final class ServiceEntry {
    public final Object instance;
    public final Class type;

    private ServiceEntry(Object instance, Class type) {
        this.instance = instance;
        this.type = type;
    }

    public static ServiceEntry ofInstance(Object instance, Class type) {
        return new ServiceEntry(instance, type);
    }
}
