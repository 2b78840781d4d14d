/* Stands in for the component library's defaults: the processor that takes a registrar's components as they are. */
package components;

import scheduling.Scheduler;

public final class RegistryDefaults {
    public static final Scheduler defaultScheduler = ServiceRegistrar::getComponents;
}
