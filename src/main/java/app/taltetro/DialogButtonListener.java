/*
 * Click handler for the two buttons of the account dialog. Both close the dialog and then push a
 * screen onto the given fragment; action chooses which screen.
 */
package app.taltetro;

import android.app.Dialog;
import android.view.View;

import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.LoginActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ChatActivityHost fragment;
    public final int action; // 0 opens the center screen, any other value adds an account

    public DialogButtonListener(final Dialog dialog, final ChatActivityHost fragment, final int action) {
        this.action = action;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
            switch (this.action) {
                case 0 -> {
                    // The dialog is dismissed before the new screen is presented.
                    this.dialog.dismiss();
                    final var center = new TaltetroCenterFragment();
                    this.fragment.presentFragment(center);
                }
                // Any non-zero action lands here, including the value 1 used by the add button.
                default -> {
                    this.dialog.dismiss();
                    // open the screen for the first free account slot
                    for (int a = 0; a < 4; ++a) {
                        if (!UserConfig.getInstance(a).isClientActivated()) {
                            final var login = new LoginActivity(a);
                            this.fragment.presentFragment(login);
                            break;
                        }
                    }
                }
            }
    }
}
