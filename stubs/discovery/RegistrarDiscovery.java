/*
 * Stands in for the component library's discovery: makes an instance of each registrar class that
 * the service's metadata names. The flag and the number the build added are not used.
 */
package discovery;

import android.content.Context;

import java.util.ArrayList;

import components.ServiceRegistrar;

import org.telegram.ui.Components.ServiceClassRef;

public final class RegistrarDiscovery {
    public final Context context;
    public final ServiceClassRef names;

    public RegistrarDiscovery(Context context, ServiceClassRef names, boolean unused, int mask) {
        this.context = context;
        this.names = names;
    }

    public ArrayList discover() {
        ArrayList<ServiceRegistrar> registrars = new ArrayList<>();
        for (String name : names.registrarNames(context)) {
            try {
                registrars.add((ServiceRegistrar) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("bad registrar " + name, e);
            }
        }
        return registrars;
    }
}
