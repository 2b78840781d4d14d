package org.telegram.ui.Components.voip;

import android.content.Context;
import android.widget.FrameLayout;

/** The video part of a tile: the surface a participant's frames are drawn into. */
public class TileVideoView extends FrameLayout {
    public final VideoRenderer renderer;

    public TileVideoView(Context context) {
        super(context);
        renderer = new VideoRenderer(context);
        addView(renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
