/* Stands in for the component library's registrar: a class that lists the components it provides. */
package components;

import java.util.List;

public interface ServiceRegistrar {
    List<ServiceEntry> getComponents();
}
