package org.telegram.ui.Components.voip;

import android.content.Context;

import org.telegram.ui.Components.BackupImageView;

/** The avatar of one call participant. */
public class n2_2 extends BackupImageView {
    public n2_2(Context context) {
        super(context);
    }
}
