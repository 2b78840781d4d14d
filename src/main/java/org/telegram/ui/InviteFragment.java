package org.telegram.ui;

/** A screen inviting to a group call. */
public class InviteFragment {
}
