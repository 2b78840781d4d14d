/*
 * Builds the sign-in screen for one account slot: an action bar with a back button and a title,
 * and a single text line that names the slot.
 */
package org.telegram.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.kirovenko.taltetro.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ChatActivityHost;

/** The sign-in screen for one account slot. */
public class LoginActivity extends ChatActivityHost {
    public final int currentAccount;

    public LoginActivity(int account) {
        currentAccount = account;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(context.getString(R.string.login_title));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The handler acts only on id -1, which closes the screen; other ids are ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        final TextView slot = new TextView(context);
        // Slots are shown counting from one, so account 0 appears as slot 1.
        slot.setText(context.getString(R.string.login_slot, currentAccount + 1));
        slot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        slot.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        // The view is stored in the inherited field as well as returned.
        fragmentView = slot;
        return fragmentView;
    }
}
