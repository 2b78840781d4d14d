package org.telegram.ui.ActionBar;

/** Called when a button of a dialog screen is pressed. */
public interface DialogButtonClickListener {
    void onAction(ActionBarFragment dialog, int viewId);
}
