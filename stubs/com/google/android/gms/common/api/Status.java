// Stand-in for Play services' Status; h is the library's shrunk name of its internal-error status.
package com.google.android.gms.common.api;

public class Status {
    public static final Status h = new Status(8);

    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
