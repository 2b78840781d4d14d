/*
 * Shows a content view in a dialog tied to a screen, keeping the sheet parameters and theme
 * provider it was given. On dismiss it runs the onDismissed callback.
 */
package org.telegram.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.telegram.ui.ActionBar.BottomSheetParams;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.ActionBar.ResourcesProvider;

/** A sheet over a screen, showing a content view; onDismissed runs when it closes. */
public class BaseSheet extends Dialog {
    public final ChatActivityHost fragment;
    public final Runnable onDismissed;
    public final View contentView;
    public final BottomSheetParams params;
    public final ResourcesProvider resourcesProvider;

    public BaseSheet(ChatActivityHost fragment, Context context, Runnable onDismissed, View contentView, BottomSheetParams params, ResourcesProvider resourcesProvider) {
        super(context);
        this.fragment = fragment;
        this.onDismissed = onDismissed;
        this.contentView = contentView;
        this.params = params;
        this.resourcesProvider = resourcesProvider;
        // With a null contentView no view is set, and the dialog stays empty.
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    @Override
    public void dismiss() {
        // onDismissed runs after the platform dismissal, once for each call to dismiss.
        super.dismiss();
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
