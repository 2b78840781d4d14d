package org.telegram.ui;

import org.telegram.ui.ActionBar.ChatActivityHost;

/** A screen that shows another screen inside itself. */
public class HostedFragment extends ChatActivityHost {
    private ChatActivityHost hostedFragment;

    public HostedFragment(ChatActivityHost hostedFragment) {
        this.hostedFragment = hostedFragment;
    }

    public ChatActivityHost getHostedFragment() {
        return hostedFragment;
    }
}
