// Stand-in for a billing library internal (shrunk name x3_2) whose a() gives its value.
package com.google.android.gms.internal.play_billing;

public class x3_2 {
    public final Object value;

    public x3_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
