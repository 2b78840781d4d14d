/*
 * Most-recently-used list of up to four size entries. Each entry is int[]{dim, dim2, fullWidth
 * flag}, and dim appears at most once.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

public final class RecentSizes {
    public final ArrayList<int[]> entries = new ArrayList<>();

    // Moves the entry to the front, keeping at most four; false if it was already first and unchanged
    public final synchronized boolean recordEntry(int dim, int dim2, boolean isFullWidth) {
        // An entry with the same dim but a different dim2 or flag is removed and replaced, not
        // kept alongside the new one. A false return lets callers skip work when nothing moved.
        for (int i = 0; i < entries.size(); i++) {
            int[] e = entries.get(i);
            if (e[0] != dim) continue;
            if (e[1] == dim2 && e[2] == (isFullWidth ? 1 : 0)) {
                if (i == 0) return false;
                entries.remove(i);
                break;
            }
            entries.remove(i);
            break;
        }
        entries.add(0, new int[]{ dim, dim2, isFullWidth ? 1 : 0 });
        while (entries.size() > 4) entries.remove(entries.size() - 1);
        return true;
    }
}
