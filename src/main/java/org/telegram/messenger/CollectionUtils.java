/*
 * Builds a mutable ArrayList holding one item. It is sized for that item but can still grow.
 */
package org.telegram.messenger;

import java.util.ArrayList;

/** Small collection helpers. */
public class CollectionUtils {
    public static <T> ArrayList<T> listOf(T item) {
        final ArrayList<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }
}
