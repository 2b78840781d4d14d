/*
 * Stands in for the component library's runtime: it holds the components given to it, takes in
 * those of the discovered registrars when started, and resolves an instance by its type.
 */
package components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import scheduling.Scheduler;

public class ServiceRegistry {
    public final Executor executor;
    public final ArrayList registrars;
    public final Scheduler processor;
    public boolean started;
    private final HashMap<Class, Object> instances = new HashMap<>();

    public ServiceRegistry(Executor executor, ArrayList registrars, ArrayList components, Scheduler processor) {
        this.executor = executor;
        this.registrars = registrars;
        this.processor = processor;
        for (Object component : components) {
            register((ServiceEntry) component);
        }
    }

    private synchronized void register(ServiceEntry entry) {
        instances.put(entry.type, entry.instance);
    }

    public void startEager(boolean defaultApp) {
        for (Object registrar : registrars) {
            for (ServiceEntry entry : processor.process((ServiceRegistrar) registrar)) {
                register(entry);
            }
        }
        started = true;
    }

    public synchronized Object resolve(Class type) {
        return instances.get(type);
    }
}
