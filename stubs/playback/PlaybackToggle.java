// Stand-in for a media library's playback listener interface.
package playback;

public interface PlaybackToggle {
    void onPlayWhenReadyChanged(boolean playWhenReady);

    void onPausedChanged(boolean paused);

    void onReset();

    void onClosed();
}
