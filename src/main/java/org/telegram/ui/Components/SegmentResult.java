package org.telegram.ui.Components;

import android.graphics.Bitmap;

/** A finished segment as handed to the send: size and preview data, without the store's bookkeeping. */
public class SegmentResult {
    public final long size;
    public final Bitmap thumbnail;
    public final byte[] waveform;
    public final long[] keyframes;
    public final String metadata;

    public SegmentResult(long size, Bitmap thumbnail, byte[] waveform, long[] keyframes, String metadata) {
        this.size = size;
        this.thumbnail = thumbnail;
        this.waveform = waveform;
        this.keyframes = keyframes;
        this.metadata = metadata;
    }
}
