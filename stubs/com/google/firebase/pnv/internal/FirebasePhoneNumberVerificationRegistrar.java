// Stand-in for a Firebase registrar's internal factory method a(container).
package com.google.firebase.pnv.internal;

public class FirebasePhoneNumberVerificationRegistrar {
    public static Object a(la.t_2 container) {
        return container;
    }
}
