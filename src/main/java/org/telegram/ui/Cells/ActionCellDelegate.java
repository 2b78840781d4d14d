/*
 * Declares the callbacks through which message cells and their button hosts report presses,
 * lifecycle steps and layout changes, and ask whether an action is allowed. Each method takes the
 * ActionCell or ButtonsHostView that raised the event as its first argument, so one delegate can
 * serve many cells. No method has a default body, so every implementer must define all of them.
 * The can- and get- methods return answers the caller acts on. A few on- methods also return a
 * boolean; the rest return nothing.
 */
package org.telegram.ui.Cells;

import android.graphics.RectF;
import android.text.style.CharacterStyle;

import java.util.ArrayList;

import org.telegram.messenger.ButtonAction;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.MessengerItem;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;

/** Told about what happens in message cells and on the buttons they show. */
public interface ActionCellDelegate {
    /**
     * Returns whether the host may go ahead with the action given by arg1.
     */
    boolean canPerformAction(ButtonsHostView host, int arg1);

    void onVideoSizeSelected(ActionCell cell, TLRPC.Document arg1, TLRPC.VideoSize arg2);

    /**
     * The object can be any TLObject, so an implementer must check its type before using it.
     */
    void onObjectPressed(ButtonsHostView host, TLObject arg1, boolean arg2);

    void onToggleChanged(ButtonsHostView host, boolean arg1, boolean arg2);

    void onHostAttached(ButtonsHostView host);

    void onHostPressed(ButtonsHostView host, float arg1, float arg2);

    void onHostDetached(ButtonsHostView host);

    void onCellClicked(ActionCell cell);

    void onHostVisibilityChanged(ButtonsHostView host, boolean arg1);

    /**
     * Receives the button's resolved ButtonAction rather than the raw keyboard button.
     */
    void onButtonAction(ButtonsHostView host, ButtonAction arg1);

    void onHostLongPressed(ButtonsHostView host);

    void onHostRefreshed(ButtonsHostView host);

    boolean canOpenChat(ButtonsHostView host, TLRPC.Chat arg1);

    void onGiftOptionSelected(ActionCell cell, TLRPC.TL_premiumGiftOption arg1, String arg2);

    /**
     * The same KeyboardButtonProto type also reaches onKeyboardButtonLongPressed, so one button
     * can be handled for both a press and a long press.
     */
    void onKeyboardButtonPressed(ButtonsHostView host, TL_keyboard.KeyboardButtonProto arg1);

    void onHostStateChanged(ButtonsHostView host, boolean arg1, boolean arg2);

    void onDocumentPressed(ButtonsHostView host, TLRPC.Document arg1, RectF arg2);

    void onHostMeasured(ButtonsHostView host);

    void onHostPositionChanged(ButtonsHostView host, int arg1);

    void onCellTextSelected(ActionCell cell, String arg1);

    /**
     * Gets the touch position as two floats and returns a boolean result to the cell.
     */
    boolean onCellTouched(ActionCell cell, float arg1, float arg2);

    void onHostScrolled(ButtonsHostView host);

    void onHostBound(ButtonsHostView host);

    void onCellReactionPressed(ActionCell cell, TLRPC.ReactionCount arg1, boolean arg2, float arg3, float arg4);

    void onLinkPressed(ButtonsHostView host, TLRPC.WebPage arg1, String arg2, boolean arg3);

    void onHostCleared(ButtonsHostView host);

    boolean onTodoToggled(ButtonsHostView host, TLRPC.TodoItem arg1, boolean arg2);

    void onInlineButtonPressed(ButtonsHostView host, TL_keyboard.KeyboardInlineButton arg1);

    /**
     * Supplies the CharacterStyle that the host applies to highlighted text.
     */
    CharacterStyle getHighlightStyle(ButtonsHostView host);

    boolean canHostScroll(ButtonsHostView host);

    boolean canReplyTo(ButtonsHostView host, ChatMessage arg1);

    void onChatPressed(ButtonsHostView host, TLRPC.Chat arg1, int arg2, float arg3, float arg4, boolean arg5);

    void onHostHidden(ButtonsHostView host);

    void onStylePressed(ButtonsHostView host, CharacterStyle arg1, boolean arg2);

    void onExtendedMediaPressed(ButtonsHostView host, TLRPC.MessageExtendedMedia arg1);

    boolean onHostSelected(ButtonsHostView host, boolean arg1);

    void onUserDocumentPressed(ButtonsHostView host, TLRPC.User arg1, TLRPC.Document arg2, String arg3);

    void onHostInvalidated(ButtonsHostView host);

    /**
     * Asked per PollAnswer before a vote; onPollAnswerPressed reports the press together with the
     * poll's MessageMedia and an int.
     */
    boolean canVote(ButtonsHostView host, TLRPC.PollAnswer arg1);

    void onHostShown(ButtonsHostView host);

    void onItemPressed(ButtonsHostView host, MessengerItem arg1);

    boolean canHostExpand(ButtonsHostView host);

    boolean canOpenUser(ButtonsHostView host, TLRPC.User arg1);

    void onHostIndexPressed(ButtonsHostView host, int arg1, float arg2, float arg3, boolean arg4);

    void onHostDoubleTapped(ButtonsHostView host, float arg1, float arg2);

    boolean canEditTodo(ButtonsHostView host, TLRPC.TodoItem arg1);

    /**
     * Returns an int offset that the host asks of the delegate.
     */
    int getHostOffset(ButtonsHostView host);

    void onCellIndexChanged(ActionCell cell, int arg1);

    void onHostReleased(ButtonsHostView host);

    void onHostRecycled(ButtonsHostView host);

    String getHostLabel(ButtonsHostView host);

    void onCellLongPressed(ActionCell cell);

    void onKeyboardButtonLongPressed(ButtonsHostView host, TL_keyboard.KeyboardButtonProto arg1);

    void onHostIdPressed(ButtonsHostView host, long arg1);

    /**
     * The list is a raw ArrayList, so its element type is not checked; the caller and the
     * implementer must agree on what it holds.
     */
    void onHostItemsPressed(ButtonsHostView host, ArrayList arg1, int arg2, int arg3, int arg4);

    void onCellRangeSelected(ActionCell cell, int arg1, int arg2);

    boolean onPageBlockPressed(ButtonsHostView host, TL_iv.PageBlock arg1);

    void onPollAnswerPressed(ButtonsHostView host, TLRPC.PollAnswer arg1, TLRPC.MessageMedia arg2, int arg3);

    void onHostFocused(ButtonsHostView host);

    void onHostUnfocused(ButtonsHostView host);

    void onHostTabSelected(ButtonsHostView host, int arg1);

    void onHostUpdated(ButtonsHostView host);

    void onHostSwiped(ButtonsHostView host, float arg1, float arg2);

    void onHostDragged(ButtonsHostView host, float arg1, float arg2);

    /**
     * Host-side twin of onCellReactionPressed, taking the same ReactionCount, boolean and two
     * floats.
     */
    void onReactionPressed(ButtonsHostView host, TLRPC.ReactionCount arg1, boolean arg2, float arg3, float arg4);

    void onCellRemoved(ActionCell cell);

    void onHostSettled(ButtonsHostView host);

    void onAvatarPressed(ButtonsHostView host, TLRPC.User arg1, float arg2, float arg3);

    void onHostLayout(ButtonsHostView host);

    void onHostReleasedAt(ButtonsHostView host, float arg1, float arg2, boolean arg3);

    void onCellShown(ActionCell cell);

    void onHostDrawn(ButtonsHostView host);

    void onHostLoaded(ButtonsHostView host);

    /**
     * Reports the host's size as two ints after it changes.
     */
    void onHostSizeChanged(ButtonsHostView host, int arg1, int arg2);
}
