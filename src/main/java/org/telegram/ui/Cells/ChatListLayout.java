/*
 * Contract between a chat list and its owner: callbacks for messenger events, for messages shown
 * and hidden, for a text action on a message, and two yes-or-no checks on a message.
 */
package org.telegram.ui.Cells;

import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.MessengerEvent;

/** What a chat list asks about the messages it shows. */
public interface ChatListLayout {
    void onMessengerEvent(MessengerEvent event);

    void onMessageShown(ChatMessage chatMessage);

    void onMessageHidden(ChatMessage chatMessage);

    void onMessageTextAction(ChatMessage chatMessage, String text, String query, String label, String extra, int offset, int length);

    boolean checkMessage(ChatMessage chatMessage);

    boolean canShowMessage(ChatMessage chatMessage);
}
