package org.telegram.ui.Components;

import android.graphics.Bitmap;

import java.io.File;

/** What the segment store keeps of one segment: its file, size and preview data, or that it was discarded. */
public class SegmentRecord {
    public File file;
    public long size;
    public Bitmap thumbnail;
    public byte[] waveform;
    public long[] keyframes;
    public String metadata;
    public boolean discarded;
}
