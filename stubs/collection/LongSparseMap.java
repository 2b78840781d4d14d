// Stand-in for a collection library's long-keyed sparse map.
package collection;

import android.util.LongSparseArray;

public class LongSparseMap extends LongSparseArray<Object> {
}
