package org.telegram.ui.Components;

import android.content.Context;
import android.view.TextureView;

/** The surface the camera preview is drawn on. */
public class CameraTextureView extends TextureView {
    public CameraTextureView(Context context) {
        super(context);
    }
}
