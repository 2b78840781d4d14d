/* Stands in for a library's long-keyed sparse array under another name: Android's own, plus the shrunk
 * names m (size), n (valueAt), j (keyAt), g (get with a default, given first) and f (get). */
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
