package org.telegram.messenger;

import java.util.ArrayList;

/** One part of a message: its type, flags and attached files. */
public class MessagePart {
    public int type;
    public int flags;
    public ArrayList files;
}
