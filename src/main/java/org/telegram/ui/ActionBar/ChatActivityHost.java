package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.telegram.ui.LaunchActivity;

/** The base screen: an action bar over the view that createView builds, kept on LaunchActivity's stack. */
public class ChatActivityHost {
    public View fragmentView;
    protected ActionBar actionBar;
    protected Bundle arguments;
    protected LaunchActivity parentActivity;

    public ChatActivityHost() {
        this(null);
    }

    public ChatActivityHost(Bundle args) {
        arguments = args;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    public View createView(Context context) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onFragmentDestroy() {
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    /** Builds this screen's action bar and view for the activity that shows it. */
    public View createScreen(LaunchActivity activity) {
        parentActivity = activity;
        if (fragmentView == null) {
            actionBar = new ActionBar(activity);
            View content = createView(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
            screen.setOrientation(android.widget.LinearLayout.VERTICAL);
            screen.addView(actionBar, new ViewGroup.LayoutParams(-1, -2));
            if (content != null) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                screen.addView(content, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
            }
            screen.setLayoutParams(params);
            return screen;
        }
        return (View) fragmentView.getParent();
    }

    public boolean presentFragment(ChatActivityHost fragment) {
        return parentActivity != null && parentActivity.presentFragment(fragment);
    }

    public void finishFragment() {
        if (parentActivity != null) {
            parentActivity.removeFragment(this);
        }
    }

    /** Opens a screen over this one as a sheet. */
    public boolean showAsSheet(ChatActivityHost fragment, BottomSheetParams params) {
        return presentFragment(fragment);
    }

    /** The screen's own theme colours; null while it uses the app theme. */
    public ResourcesProvider getResourceProvider() {
        return null;
    }

    /** Shows a dialog over this screen; null when the screen has no live activity to show it in. */
    public android.app.Dialog showDialog(android.app.Dialog dialog) {
        final Activity activity = getParentActivity();
        if (dialog == null || activity == null || activity.isFinishing()) {
            return null;
        }
        dialog.show();
        return dialog;
    }
}
