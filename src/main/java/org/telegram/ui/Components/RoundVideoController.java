package org.telegram.ui.Components;

/** Controls playback of a recorded round video. */
public class RoundVideoController {
}
