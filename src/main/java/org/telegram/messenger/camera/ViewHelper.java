package org.telegram.messenger.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Small view builders for screens that stack views one after another. */
public final class ViewHelper {

    public static View createIconView(Context context, int drawableRes) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(drawableRes);
        return icon;
    }

    /** Adds child to parent and returns a new text view for the caller to place next. */
    public static TextView addAndCreateTextView(ViewGroup parent, View child, ViewGroup.LayoutParams params,
                                                Context context) {
        parent.addView(child, params);
        return new TextView(context);
    }
}
