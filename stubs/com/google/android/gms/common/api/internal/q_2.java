// Stand-in for a Play services internal remote call (shrunk name q_2): accept(client, taskSource).
package com.google.android.gms.common.api.internal;

public interface q_2 {
    void accept(Object client, Object taskSource);
}
