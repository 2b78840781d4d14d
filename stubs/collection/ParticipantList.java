/* Stands in for a library's long-keyed sparse array under another name: Android's own. */
package collection;

import android.util.LongSparseArray;

public class ParticipantList<E> extends LongSparseArray<E> {

    public int m() {
        return size();
    }

    public E n(int index) {
        return valueAt(index);
    }

    public long j(int index) {
        return keyAt(index);
    }

    public E g(E valueIfAbsent, long key) {
        return get(key, valueIfAbsent);
    }

    public E f(long key) {
        return get(key);
    }
}
