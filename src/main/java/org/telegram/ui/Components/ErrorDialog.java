package org.telegram.ui.Components;

import android.widget.FrameLayout;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.ActionBar.ResourcesProvider;

/** Makes short notices: over a screen, or app-wide when no screen is given. */
public class ErrorDialog {
    private static final ErrorDialog defaultDialog = new ErrorDialog(null);
    public final ChatActivityHost host;

    private ErrorDialog(ChatActivityHost host) {
        this.host = host;
    }

    public static ErrorDialog getDefault() {
        return defaultDialog;
    }

    /** Notices over a screen; null while the screen is not shown. */
    public static ErrorDialog forHost(ChatActivityHost host) {
        return host.getParentActivity() == null ? null : new ErrorDialog(host);
    }

    public ErrorDialogBuilder withTitleAndMessage(String title, String message) {
        return new ErrorDialogBuilder(this, 0, 0, title, message);
    }

    public ErrorDialogBuilder withIconTitleMessage(int iconRes, String title, String message) {
        return new ErrorDialogBuilder(this, iconRes, 0, title, message);
    }

    public ErrorDialogBuilder withIconSizeText(int iconRes, int iconSize, String text) {
        return new ErrorDialogBuilder(this, iconRes, iconSize, null, text);
    }

    /** Notices for a view tree that is no screen: shown app-wide. */
    public ErrorDialog(FrameLayout container, ResourcesProvider resourcesProvider) {
        this((ChatActivityHost) null);
    }

    /** Shows the server's error text. */
    public void showError(TLRPC.TL_error error, boolean force) {
        withTitleAndMessage(null, error.text).show();
    }
}
