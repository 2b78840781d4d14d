/*
 * Runs one Center button action picked by code. As the diagnostics callback, it also shows a toast
 * on the UI thread saying whether the report went out.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.taltetro.Diagnostics;
import app.taltetro.ResultCallback;
import app.taltetro.TaltetroCenterFragment;

import org.telegram.messenger.AndroidUtilities;

/**
 * Center buttons: 1 opens the shop, 2 the site, 3 checks what incoming calls need on a locked
 * screen, 4 sends the diagnostics report and tells how that went.
 */
public final class LinkOpenListener implements Runnable, ResultCallback {
    public final Context context;
    public final int code;

    public LinkOpenListener(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public void run() {
        // Any code other than 1, 2 or 3, including 4, falls to the diagnostics report, with this
        // object as its result callback.
        switch (code) {
            case 1:
                open("https://vendora.example/shop");
                return;
            case 2:
                open("https://vendora.example/");
                return;
            case 3:
                TaltetroCenterFragment.showCallPermissionPrompt(context);
                return;
            default:
                Diagnostics.buildReport(this);
                return;
        }
    }

    private void open(String url) {
        // NEW_TASK is needed because context need not be an Activity, and starting an activity
        // from a plain Context without it throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onResult(String report, boolean degraded) {
        // The toast is posted to the UI thread whichever thread reports the result. degraded picks
        // the failure text; otherwise the success text is shown.
        AndroidUtilities.runOnUIThread(() -> Toast.makeText(context,
                degraded ? "Не удалось отправить диагностику" : "Диагностика отправлена разработчику",
                Toast.LENGTH_LONG).show());
    }
}
