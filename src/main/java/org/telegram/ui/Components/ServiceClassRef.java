/*
 * A class reference put to work by kind. Kind 13: a service whose manifest metadata lists
 * component registrars, as keys of the form prefix + class name with the registrar marker as value.
 */
package org.telegram.ui.Components;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;

public final class ServiceClassRef {
    private static final String REGISTRAR_PREFIX = "com.google.firebase.components:";
    private static final String REGISTRAR_MARKER = "com.google.firebase.components.ComponentRegistrar";

    public final Class serviceClass;
    public final int kind;

    public ServiceClassRef(Class serviceClass, int kind) {
        this.serviceClass = serviceClass;
        this.kind = kind;
    }

    /** The registrar class names in the service's metadata; none if the service is not declared. */
    public ArrayList<String> registrarNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        Bundle metaData;
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return names;
        }
        if (metaData == null) {
            return names;
        }
        for (String key : metaData.keySet()) {
            if (key.startsWith(REGISTRAR_PREFIX) && REGISTRAR_MARKER.equals(metaData.get(key))) {
                names.add(key.substring(REGISTRAR_PREFIX.length()));
            }
        }
        return names;
    }
}
