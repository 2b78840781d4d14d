/*
 * A single-method callback that hands over one int value.
 */
package org.telegram.messenger;

public interface IntValueCallback {
    void onValue(int value);
}
