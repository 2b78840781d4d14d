/*
 * Builds a screen's top bar as a frame: a back button on the start edge, and a title above an
 * optional subtitle, with a 56 dp minimum height. The back button and the subtitle start hidden.
 * setBackButtonImage makes the button visible, and a non-null setSubtitle shows the subtitle. A
 * back press reaches the registered listener as item id -1.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/** A screen's top bar: back button, title and subtitle; the back button reports item -1. */
public class ActionBar extends FrameLayout {
    /**
     * The body is empty, so a subclass that does not override onItemClick ignores every click.
     */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private final ImageView backButton;
    private final TextView titleView;
    private final TextView subtitleView;
    private ActionBarMenuOnItemClick menuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(v -> {
            // The listener is read at click time, so one set later still takes effect, and clicks
            // made before any is set are dropped.
            if (menuOnItemClick != null) {
                menuOnItemClick.onItemClick(-1);
            }
        });
        addView(backButton, new LayoutParams(AndroidUtilities.dp(54), AndroidUtilities.dp(56), Gravity.START | Gravity.CENTER_VERTICAL));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        LayoutParams textParams = new LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL);
        // The 64 dp start margin keeps the texts clear of the 54 dp back-button column, even while
        // that button is hidden.
        textParams.leftMargin = AndroidUtilities.dp(64);
        addView(texts, textParams);
        setMinimumHeight(AndroidUtilities.dp(56));
    }

    public void setBackButtonImage(int resId) {
        backButton.setImageResource(resId);
        backButton.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // A null subtitle hides its row, so only the title is centred vertically.
        subtitleView.setVisibility(subtitle == null ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubtitleColor(int color) {
        subtitleView.setTextColor(color);
    }

    public void setItemsColor(int color, boolean isActionMode) {
        // Only the back-button icon is tinted; SRC_IN keeps the icon's shape and replaces its
        // colour.
        backButton.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        menuOnItemClick = listener;
    }
}
