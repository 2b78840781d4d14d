/*
 * Lists the events an inline video player reports to its owner: playback state, errors, video
 * size, the first rendered frame, seek start and end, and surface texture updates and destruction.
 */
package org.telegram.ui.Components;

import android.graphics.SurfaceTexture;

/** Events of an inline video player. */
public interface VideoPlayerDelegate {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(VideoPlayer player, Exception e);

    void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio);

    void onRenderedFirstFrame();

    void onRenderedFirstFrame(analytics.PlaybackEvent event);

    void onSeekStarted(analytics.PlaybackEvent event);

    void onSeekFinished(analytics.PlaybackEvent event);

    boolean onSurfaceDestroyed(SurfaceTexture texture);

    void onSurfaceTextureUpdated(SurfaceTexture texture);
}
