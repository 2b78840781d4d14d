/*
 * Stands in for a library-package class the build reused to hold values captured for a callback:
 * three loosely typed slots.
 */
package android.support.v4.media.session;

public class z_2 {
    public Object b;
    public Object c;
    public Object d;
}
