/*
 * Keeps a static stack of screens, shows only the top screen's view inside a container in the root
 * layout, and forwards pause and resume to that top screen. presentFragment pushes a screen once
 * its create hook agrees, pausing the old top. removeFragment drops a screen and destroys it, then
 * resumes the new top or finishes the activity when the stack is empty. The resumed flag follows
 * the activity's lifecycle, so screens get pause and resume calls only while the activity is in
 * the foreground.
 */
package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.taltetro.SplashView;
import app.taltetro.TaltetroCenterFragment;
import app.taltetro.TaltetroTunnel;

import org.telegram.ui.ActionBar.ChatActivityHost;

/** The launcher activity: holds the fragment stack and shows its top screen. */
public class LaunchActivity extends Activity {
    public static final String TAG = "LaunchActivity";
    public static String launchTag;
    private static final ArrayList<ChatActivityHost> fragmentsStack = new ArrayList<>();
    private FrameLayout container;
    private RootLayout rootLayout;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RootLayout(this);
        container = new FrameLayout(this);
        rootLayout.addView(container, new FrameLayout.LayoutParams(-1, -1));
        setContentView(rootLayout);
        // The stack is static and can still hold screens from an earlier activity instance, so it
        // is emptied before the first screen is pushed.
        fragmentsStack.clear();
        presentFragment(new TaltetroCenterFragment());
        // The splash is added to the root layout after the first screen, so it sits on top of it.
        // The stored flag defaults to true, which shows the splash.
        if (TaltetroTunnel.getPrefs().getBoolean("eagle_splash", true)) {
            SplashView.show(rootLayout);
        }
    }

    public static ChatActivityHost getCurrentFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public RootLayout getRootLayout() {
        return rootLayout;
    }

    public static ChatActivityHost getMainFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(0);
    }

    public boolean presentFragment(ChatActivityHost fragment) {
        // A screen whose create hook returns false is never pushed, and the current top stays
        // resumed.
        if (!fragment.onFragmentCreate()) {
            return false;
        }
        ChatActivityHost previous = getCurrentFragment();
        // During onCreate, resumed is still false, so the first screen is pushed without lifecycle
        // calls; onResume resumes it later.
        if (previous != null && resumed) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        showTop();
        if (resumed) {
            fragment.onResume();
        }
        return true;
    }

    public void removeFragment(ChatActivityHost fragment) {
        // Only removing the top screen changes what is shown; removing a lower screen just takes
        // it off the stack and destroys it.
        boolean wasTop = fragment == getCurrentFragment();
        if (wasTop && resumed) {
            fragment.onPause();
        }
        fragmentsStack.remove(fragment);
        fragment.onFragmentDestroy();
        if (wasTop) {
            showTop();
            ChatActivityHost top = getCurrentFragment();
            if (top != null && resumed) {
                top.onResume();
            } else if (top == null) {
                // With the stack empty there is nothing left to show, so the activity closes.
                finish();
            }
        }
    }

    private void showTop() {
        container.removeAllViews();
        ChatActivityHost top = getCurrentFragment();
        if (top != null) {
            // The returned view may already have a parent, and a view with a parent cannot be
            // added again, so it is detached first. The cast assumes that parent is a FrameLayout.
            View screen = top.createScreen(this);
            if (screen.getParent() != null) {
                ((FrameLayout) screen.getParent()).removeView(screen);
            }
            container.addView(screen);
        }
    }

    @Override
    public void onBackPressed() {
        ChatActivityHost top = getCurrentFragment();
        // With one screen or none, back falls to the platform default; otherwise the top screen
        // closes itself.
        if (top != null && fragmentsStack.size() > 1) {
            top.finishFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ChatActivityHost top = getCurrentFragment();
        if (top != null) {
            top.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ChatActivityHost top = getCurrentFragment();
        if (top != null) {
            top.onPause();
        }
    }
}
