package org.telegram.ui.Components;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppContext;

/**
 * One notice: an icon animation, a title and a text. Over a screen it pops up at the bottom and
 * goes after durationMs unless persistent; without a screen it is shown as a toast.
 */
public class ErrorDialogBuilder {
    public int durationMs = 2750;
    public boolean persistent;
    private final ErrorDialog dialog;
    private final int iconRes;
    private final int iconSize;
    private final String title;
    private final String text;

    ErrorDialogBuilder(ErrorDialog dialog, int iconRes, int iconSize, String title, String text) {
        this.dialog = dialog;
        this.iconRes = iconRes;
        this.iconSize = iconSize;
        this.title = title;
        this.text = text;
    }

    public PopupNotice show() {
        final String shown = title == null ? text : title + "\n" + text;
        if (dialog.host == null) {
            Toast.makeText(AppContext.applicationContext, shown, Toast.LENGTH_LONG).show();
            return null;
        }
        final Activity activity = dialog.host.getParentActivity();
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final BubbleView layout = new BubbleView(activity);
        // The icon is an animation resource; the notice keeps its id for whoever draws it.
        layout.setTag(iconRes);
        final TextView textView = new TextView(activity);
        textView.setText(shown);
        // Room at the start for the icon, of its given size or the usual 28dp.
        textView.setPaddingRelative(iconRes == 0 ? 0 : AndroidUtilities.dp(iconSize > 0 ? iconSize : 28), 0, 0, 0);
        layout.addView(textView);
        content.addView(layout, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        if (!persistent) {
            AndroidUtilities.runOnUIThread(() -> content.removeView(layout), durationMs);
        }
        return new PopupNotice(layout);
    }
}
