package org.telegram.messenger;

import java.util.ArrayList;

/** The parts a message is made of: its own items, or the defaults when it has none. */
public class MessageContent {
    public boolean empty;
    public ArrayList<MessagePart> items;
    public ArrayList<MessagePart> defaultItems;
}
