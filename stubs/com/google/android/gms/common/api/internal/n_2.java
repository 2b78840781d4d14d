// Stand-in for a Play services internal listener notifier (shrunk name n_2): f(listener holder).
package com.google.android.gms.common.api.internal;

public interface n_2 {
    void f(Object holder);
}
