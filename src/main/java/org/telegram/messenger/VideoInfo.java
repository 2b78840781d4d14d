package org.telegram.messenger;

/** Size and length of a converted video; duration in milliseconds. */
public class VideoInfo {
    public int width;
    public int height;
    public long duration;
}
