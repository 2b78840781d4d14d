/*
 * Keeps one process-wide ML Kit component runtime as a singleton guarded by lock. initialize must
 * run exactly once, before getInstance. It discovers component registrars, registers the
 * application Context and the new object itself, then builds and eagerly starts a ServiceRegistry
 * on the given executor. get and getApplicationContext resolve components from that registry.
 */
package app.text;

import android.content.Context;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.telegram.ui.Components.ServiceClassRef;

public final class MlKitContext {
    public static MlKitContext instance;

    /**
     * Every read and write of instance goes through this lock.
     */
    public static final Object lock = new Object();

    public components.ServiceRegistry runtime;

    public static MlKitContext getInstance() {
        synchronized (lock) {
            guard.Guards.require("MlKitContext has not been initialized", instance != null);
            MlKitContext mlKitContext = instance;
            guard.Guards.requireNonNull(mlKitContext);
            return mlKitContext;
        }
    }

    public static MlKitContext initialize(Context context, Executor executor) {
        synchronized (lock) {
            // A second initialize fails this check, so instance is set once and never replaced.
            guard.Guards.require("MlKitContext is already initialized", instance == null);
            MlKitContext mlKitContext = new MlKitContext();
            instance = mlKitContext;
            // Prefers the application context, and keeps the given one when that returns null.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }

            ArrayList registrars = new discovery.RegistrarDiscovery(context, new ServiceClassRef(MlKitComponentDiscoveryService.class, 13), false, 26).discover();
            scheduling.Scheduler taskScheduler = components.RegistryDefaults.defaultScheduler;
            ArrayList registrarList = new ArrayList();
            ArrayList componentList = new ArrayList();
            registrarList.addAll(registrars);
            componentList.add(components.ServiceEntry.ofInstance(context, Context.class));
            componentList.add(components.ServiceEntry.ofInstance(mlKitContext, MlKitContext.class));
            mlKitContext.runtime = new components.ServiceRegistry(executor, registrarList, componentList, taskScheduler);
            // runtime is assigned before startEager, so anything resolving through this object
            // during eager start finds the registry.
            mlKitContext.runtime.startEager(true);
            return instance;
        }
    }

    public final Object get(Class clazz) {
        // Only the current singleton may resolve; any other object fails this check.
        guard.Guards.require("MlKitContext has been deleted", instance == this);
        guard.Guards.requireNonNull(runtime);
        return runtime.resolve(clazz);
    }

    public final Context getApplicationContext() {
        return (Context) get(Context.class);
    }
}
