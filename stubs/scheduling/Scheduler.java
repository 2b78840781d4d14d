/* Stands in for the component library's registrar processor: turns a registrar into the components to register. */
package scheduling;

import java.util.List;

import components.ServiceEntry;
import components.ServiceRegistrar;

public interface Scheduler {
    List<ServiceEntry> process(ServiceRegistrar registrar);
}
