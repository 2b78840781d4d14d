package org.telegram.ui.Components;

import java.util.ArrayList;

import org.telegram.messenger.ChatMessage;

/** A send the user asked for before the round video finished recording. */
public class PendingSend {
    public CharSequence caption;
    public ArrayList entities;
    public long peer;
    public ChatMessage replyTo;
    public int scheduleDate;
}
