/*
 * Stands in for a library class that holds shared arithmetic outlined from many call sites.
 * Only the forms the code calls are here.
 */
package com.google.android.recaptcha.internal;

public final class a_2 {
    /** (value - from) * scale + offset. */
    public static int w(int value, int from, int scale, int offset) {
        return (value - from) * scale + offset;
    }

    /** (to - from) * fraction + from: a linear step from from toward to. */
    public static float x(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    /** (space - used) / parts + offset: the start that centres used within space. */
    public static float y(float space, float used, float parts, float offset) {
        return (space - used) / parts + offset;
    }

    /** n followed by s. */
    public static String h(int n, String s) {
        return n + s;
    }

    /** (b - p * a) * c. */
    public static float A(float p, float a, float b, float c) {
        return (b - p * a) * c;
    }
}
