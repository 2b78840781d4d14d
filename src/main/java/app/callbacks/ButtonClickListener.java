/*
 * Routes action bar menu clicks to a BotViewSheet, with mode choosing the behavior. Any mode other
 * than 0 only closes on id -1. Mode 0 first lets the content view consume the back action and also
 * handles the collapse item.
 */
package app.callbacks;

import com.kirovenko.taltetro.R;

import org.telegram.ui.ActionBar.ActionBar;

public final class ButtonClickListener extends ActionBar.ActionBarMenuOnItemClick {

    public final BotViewSheet host;
    public final int mode;

    public ButtonClickListener(BotViewSheet toHost, int ch) {
        mode = ch;
        host = toHost;
    }

    @Override
    public final void onItemClick(int id) {
        switch (mode) {
            default: {
                if (id == -1) {
                    host.close();
                }
                break;
            }
            case 0: {
                if (id == -1) {
                    // When handleBack returns true, the content view has consumed the back action
                    // and the sheet stays open.
                    if (!(host.contentView.handleBack())) {
                        host.close();
                    }
                } else if (id == R.id.menu_collapse_bot) {
                    // The flag is set before dismiss, so it is already true while the dismissal
                    // runs.
                    host.collapseRequested = true;
                    host.dismiss(true);
                }
                break;
            }
        }
    }
}
