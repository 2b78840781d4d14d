package org.telegram.ui.Components;

/** An inline video player; its duration is negative until known. Times are in ms. */
public class VideoPlayer {
    public long duration = -1;
    public long position;

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return position;
    }
}
