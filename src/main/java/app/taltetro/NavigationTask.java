/*
 * Runs one action chosen by kind, and uses userId as that action's value. Kind 0 publishes a check
 * result to KirolamFastRoute.statusText and to the Diagnostics log. Kind 3 opens the own-profile
 * screen with gifts. Kinds 1, 2 and any other value open a chat for the dialog userId. The
 * screen-opening kinds do nothing when LaunchActivity has no current fragment.
 */
package app.taltetro;

import android.os.Bundle;

import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.kirolam.KirolamFastRoute;
import org.telegram.ui.ChatActivity;

import app.camera.TextJoiner;

public final class NavigationTask implements Runnable {
    public final long userId;
    public final int kind;

    public NavigationTask(long userId, int kind) {
        this.kind = kind;
        this.userId = userId;
    }

    @Override
    public final void run() {
        long userId = this.userId;
        switch (this.kind) {
            case 0:
                String detail;
                // A positive value counts as an answer and is joined into the "Telegram responds
                // in" status text. Zero or a negative value gives the no-reply message.
                if (userId > 0) {
                    int port = KirolamFastRoute.proxyPort;
                    detail = TextJoiner.join(userId, "Telegram отвечает за ", "");
                } else {
                    detail = "Telegram не ответил (ядро пробует другие пути)";
                }
                KirolamFastRoute.statusText = detail;
                // The log entry shows the same value, or "no answer" when the value is not
                // positive.
                Diagnostics.log("проверка: " + (userId > 0 ? userId + "" : "нет ответа"));
                return;
            case 1:
                ChatActivityHost host = LaunchActivity.getCurrentFragment();
                if (host != null) {
                    host.presentFragment(ChatActivity.forDialog(userId));
                    return;
                }
                return;
            case 2:
                ChatActivityHost chatHost = LaunchActivity.getCurrentFragment();
                if (chatHost != null) {
                    chatHost.presentFragment(ChatActivity.forDialog(userId));
                    return;
                }
                return;
            case 3:
                ChatActivityHost profileHost = LaunchActivity.getCurrentFragment();
                if (profileHost != null) {
                    // The bundle flags mark the profile as the user's own and ask ProfileActivity
                    // to open gifts.
                    Bundle args = new Bundle();
                    args.putLong("user_id", userId);
                    args.putBoolean("my_profile", true);
                    args.putBoolean("open_gifts", true);
                    profileHost.presentFragment(new ProfileActivity(args, null));
                    return;
                }
                return;
            default:
                // Any kind other than 0 to 3 behaves exactly like kinds 1 and 2.
                ChatActivityHost lastHost = LaunchActivity.getCurrentFragment();
                if (lastHost != null) {
                    lastHost.presentFragment(ChatActivity.forDialog(userId));
                    return;
                }
                return;
        }
    }
}
