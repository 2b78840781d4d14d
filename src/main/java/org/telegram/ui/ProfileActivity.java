/*
 * Builds the profile screen from its argument bundle. The title depends on my_profile, the
 * subtitle shows user_id as a number, and a gifts line is added only when open_gifts is set.
 * Fields for the floating and bottom buttons and a header animator, whose progress values are read
 * by id, are set from outside.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kirovenko.taltetro.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ChatActivityHost;

/**
 * A user's profile screen. Arguments: "user_id", "my_profile" for the signed-in user's own profile,
 * and "open_gifts" to open it at the gifts section.
 */
public class ProfileActivity extends ChatActivityHost {

    public ProfileActivity(Bundle args, Object sharedMediaPreloader) {
        // Only the arguments are passed to the base class; the preloader is not stored.
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // A missing my_profile reads as false, which gives the general profile title.
        actionBar.setTitle(context.getString(arguments.getBoolean("my_profile") ? R.string.my_profile_title : R.string.profile_title));
        // A missing user_id reads as 0, so the subtitle then shows 0.
        actionBar.setSubtitle(String.valueOf(arguments.getLong("user_id")));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Without open_gifts the vertical layout stays empty under the action bar.
        if (arguments.getBoolean("open_gifts")) {
            final TextView gifts = new TextView(context);
            gifts.setText(R.string.profile_gifts);
            gifts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            gifts.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
            layout.addView(gifts);
        }
        fragmentView = layout;
        return fragmentView;
    }

    public View floatingButtonContainer;
    public final View[] floatingButtons = new View[2];
    public int bottomButtonsHeight;
    public int bottomSpacing;
    public HeaderAnimator headerAnimator;

    /** Progress values of the header's animations, by id, and the header's button row. */
    public static class HeaderAnimator {
        /**
         * The array has sixteen slots, so valid ids are 0 to 15; any other id makes getProgress
         * throw.
         */
        public final float[] progress = new float[16];
        public ProfileButtons.ButtonRow buttonRow;

        public float getProgress(int id, boolean animated) {
            return progress[id];
        }
    }
}
