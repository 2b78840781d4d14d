package org.telegram.ui.Components.voip;

import android.content.Context;

import org.telegram.ui.Components.BackupImageView;

/** The avatar of one call participant. */
public class ParticipantAvatarView extends BackupImageView {
    public ParticipantAvatarView(Context context) {
        super(context);
    }
}
