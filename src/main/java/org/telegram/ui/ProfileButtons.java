package org.telegram.ui;

import android.view.View;

/** The action buttons under a profile's header. */
public class ProfileButtons {
    public static class ButtonRow {
        public View actionButton;
    }
}
