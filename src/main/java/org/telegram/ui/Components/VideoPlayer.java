package org.telegram.ui.Components;

/** An inline video player; its duration is negative until known. */
public class VideoPlayer {
    public long duration = -1;

    public long getDuration() {
        return duration;
    }
}
