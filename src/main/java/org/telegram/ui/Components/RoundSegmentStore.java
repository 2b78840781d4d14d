/*
 * Keeps a record per segment generation of a round-video recording. A finished segment records its
 * file and size; a discarded one stays marked, so a late finish cannot bring it back. Every method
 * holds the store's monitor, which callers also take around their own reads.
 */
package org.telegram.ui.Components;

import android.util.LongSparseArray;

import java.io.File;

import app.camera.CacheStore;

public class RoundSegmentStore implements CacheStore {
    public final LongSparseArray<SegmentRecord> segments = new LongSparseArray<>();

    private SegmentRecord recordOf(long generation) {
        SegmentRecord record = segments.get(generation);
        if (record == null) {
            record = new SegmentRecord();
            segments.put(generation, record);
        }
        return record;
    }

    public synchronized void onSegmentFinished(long generation, long length, File file) {
        SegmentRecord record = recordOf(generation);
        if (record.discarded) {
            return;
        }
        record.file = file;
        record.size = length;
    }

    public synchronized void discardSegment(long generation) {
        SegmentRecord record = recordOf(generation);
        record.discarded = true;
        record.thumbnail = null;
        record.waveform = null;
        record.keyframes = null;
        record.metadata = null;
    }

    /** Forgets every segment; with deleteFiles their files are deleted too. */
    public synchronized void release(boolean deleteFiles) {
        if (deleteFiles) {
            for (int i = 0; i < segments.size(); i++) {
                File file = segments.valueAt(i).file;
                if (file != null) {
                    file.delete();
                }
            }
        }
        segments.clear();
    }
}
