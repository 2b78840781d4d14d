package org.telegram.messenger;

/** How a recorded or edited video is to be sent: its expected size and length, and whether it is muted. */
public class EditedVideoInfo {
    public long estimatedSize;
    public long estimatedDuration;
    public boolean muted;
}
