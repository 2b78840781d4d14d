/*
 * Takes a set of results whose element type is left open.
 */
package org.telegram.ui;

import java.util.HashSet;

public interface SetResultConsumer {
    void accept(HashSet set);
}
