/*
 * A single-method callback that hands back one int result.
 */
package org.telegram.messenger;

public interface IntResultCallback {
    void onResult(int result);
}
