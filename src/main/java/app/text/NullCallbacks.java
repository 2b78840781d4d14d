/*
 * Implements many callback and service interfaces with one class whose members mostly do nothing
 * or return a fixed false, null or zero. A few members do real work: code-point-aware deletion
 * around the caret in an Editable, 16-bit sample mixing and pass-through resampling, spring show
 * and hide of a bubble view, one-time clock setup, font source choice, reading a notification
 * intent from a task result, and service creation. The field kind picks the product in create.
 * mixToMono calls mixShort once per sample pair. Apart from the static clock fields written by
 * initializeClock, no call keeps state between calls.
 */
package app.text;

import app.callbacks.ShowEndListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.style.CharacterStyle;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.w_2;

import joins.FutureJoins;

import com.google.android.gms.internal.play_billing.x3_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import segments.Segment;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import future.BaseResult;
import future.ResultFuture;
import future.SettableResult;

import org.telegram.messenger.MessengerItem;
import org.telegram.messenger.MessengerEvent;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.ButtonAction;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Cells.CellHelpers;
import org.telegram.ui.Cells.CellProvider;
import org.telegram.ui.Cells.ChatListLayout;
import org.telegram.ui.Cells.ActionCellDelegate;
import org.telegram.ui.Cells.ButtonsHostView;
import org.telegram.ui.Cells.ActionCell;
import org.telegram.ui.Components.ShowCallback;
import org.telegram.ui.Components.OffsetUpdateListener;
import org.telegram.ui.Components.BubbleAnimator;
import org.telegram.ui.Components.ComponentDelegate;
import org.telegram.ui.Components.BubbleView;
import org.telegram.ui.Components.OffsetConsumer;
import org.telegram.ui.Components.GroupCallHolder;
import org.telegram.ui.Components.StartAction;
import org.telegram.ui.Components.PendingAction;
import org.telegram.ui.Components.HideCallback;
import org.telegram.ui.Components.ComponentEntry;
import org.telegram.ui.Components.HideEndListener;
import org.telegram.ui.ScreenDelegate;
import org.telegram.ui.ScreenFragment;

public final class NullCallbacks implements modules.SourcePolicy, mapping.Mapper, observe.ObserverSource, transform.Transformer, ComponentDelegate, Continuation, BubbleAnimator, ChatListLayout, ActionCellDelegate, components.ServiceFactory, ScreenDelegate, timeline.Timeline, audio.SampleProcessor {
    /**
     * Shared instance with kind 9; no branch tests for 9, so it always takes the default path,
     * e.g. create builds a single ServiceItem.
     */
    public static final NullCallbacks DEFAULT = new NullCallbacks(9);

    /**
     * Fixed per instance: create tests it for 18, and the switches in shouldShow, isLocked,
     * runPending and allowsInput return the same value in every branch.
     */
    public final int kind;

    public NullCallbacks(int kind) {
        this.kind = kind;
    }

    private final void onBoundObject(Object obj) {
    }

    private final void onEnabledObject(Object obj) {
    }

    private final void flush() {
    }

    private final void hold() {
    }

    private final void sendItemsNow(ArrayList items, CharSequence caption, boolean notify, int start, int count, long id, boolean forced, long extra) {
    }

    private final void queueItems(ArrayList items, CharSequence caption, boolean notify, int start, int count, long id, boolean forced, long extra) {
    }

    private final void sendNow(int code, boolean enabled, boolean silent, int start, int count, long id, boolean primary, boolean forced, long extra) {
    }

    private final void scheduleSend(int code, boolean enabled, boolean silent, int start, int count, long id, boolean primary, boolean forced, long extra) {
    }

    private final void showUser(TLRPC.User user) {
    }

    private final void selectUser(TLRPC.User user) {
    }

    // Deletes text around a collapsed selection, widening the range to whole emoji spans it touches
    public static boolean deleteSurroundingText(InputConnection editor, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // Needs non-null text and non-negative lengths; any other input returns false with no
        // edit.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Acts only on a collapsed caret; a missing selection (-1) or a real selected range
            // returns false, so selected text is never deleted here.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int length;
                if (inCodePoints) {
                    // Step back by code points, keeping surrogate pairs together
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // Each step moves selectionStart one char left, and a surrogate pair
                        // counts as one of remainingBefore. Example: "a", U+1F600 as chars 1-2,
                        // "b", caret 3, beforeLength 1: index 2 is a low surrogate so pending is
                        // set, index 1 is its high surrogate so the count reaches 0 and start
                        // stays 1.
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            scanStart: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    if (--selectionStart < 0) {
                                        // Running off the front of the text mid-pair fails.
                                        // Otherwise start is clamped to 0, so asking for more code
                                        // points than exist deletes to the start of the text.
                                        if (pendingSurrogate != 0) {
                                            break scanStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    // A low surrogate must be followed, scanning left, by a high
                                    // one. A high surrogate met on its own also aborts. Both cases
                                    // fall through to the -1 below.
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break scanStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break scanStart;
                                    }
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        // Reached only by breaking out of scanStart or by failing the bounds
                        // check; -1 marks failure and is tested after both scans.
                        selectionStart = -1;
                    }
                    // Step forward by code points, keeping surrogate pairs together
                    int remainingAfter = Math.max(afterLength, 0);
                    length = editable.length();
                    findEnd: {
                        // Mirrors the backward scan: a high surrogate advances selectionEnd and
                        // waits for its low partner. Example: caret 1 before U+1F600 at chars 1-2,
                        // afterLength 1: index 1 is high so pending is set, index 2 is low so the
                        // count reaches 0 and selectionEnd is 3.
                        if (selectionEnd >= 0 && length >= selectionEnd && remainingAfter >= 0) {
                            scanEnd: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // On success length is reused to hold the exclusive end of
                                        // the range, not the text length.
                                        length = selectionEnd;
                                        break findEnd;
                                    }
                                    // Hitting the end of text with a pair half read fails.
                                    // Otherwise length keeps editable.length(), which equals
                                    // selectionEnd here, so the range stops at the end of the
                                    // text.
                                    if (selectionEnd >= length) {
                                        if (pendingSurrogate != 0) {
                                            break scanEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break scanEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break scanEnd;
                                    }
                                    selectionEnd++;
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        // -1 flags a broken pair or bad bounds. If either scan failed, the method
                        // returns false and deletes nothing.
                        length = -1;
                    }
                    if (selectionStart == -1 || length == -1) {
                        return false;
                    }
                } else {
                    // Char mode only clamps. Example: caret 3, beforeLength 5, afterLength 2 and a
                    // text length of 4 give the range 0..4.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    length = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Only spans of type w_2 that overlap the range count. Each one widens the range
                // to cover it whole, so none is left cut in half.
                w_2[] spans = editable.getSpans(selectionStart, length, w_2.class);
                // If no such span overlaps, nothing is deleted and false is returned, even though
                // a range was computed.
                if (spans != null && spans.length > 0) {
                    for (w_2 span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        length = Math.max(spanEnd, length);
                    }
                    // Clamps the widened range to the text bounds before deleting.
                    int max = Math.max(selectionStart, 0);
                    int min = Math.min(length, editable.length());
                    // beginBatchEdit and endBatchEdit bracket the single delete, and they must
                    // stay paired around it.
                    editor.beginBatchEdit();
                    editable.delete(max, min);
                    editor.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    // Mixes two signed 16-bit samples, shifting them to the unsigned range first
    public static short mixShort(short first, short second) {
        // The offsets map -32768..32767 to 0..65535, so 32768 stands for a zero sample.
        int left = first + 32768;
        int right = second + 32768;
        int maxValue = 65535;
        int mixed;
        // Two samples at or above zero use the upper formula, and any other pair uses the scaled
        // product. Example: -16384 and 0 give left 16384, right 32768, mixed 16384, returned as
        // -16384. Two zeros give 131072 - 32768 - 65536 = 32768, returned as 0.
        if (left >= 32768 && right >= 32768) {
            mixed = (int) ((left + right) * 2 - (long) left * right / 32768 - 65536);
        } else {
            mixed = left * right / 32768;
        }
        // An exact 65536 is clamped to 65535, so the result after shifting back is at most 32767.
        return (short) ((mixed != 65536 ? mixed : maxValue) - 32768);
    }

    /**
     * Returns a result already failed with UnsupportedOperationException as soon as any segment
     * has a null payload, without joining any of them. Otherwise the whole list goes to
     * FutureJoins.joinAll. Elements that are not Segment throw ClassCastException during the loop.
     */
    public static ResultFuture combineIfComplete(List list) {
        for (Segment segment : (List<Segment>) list) {
            if (segment.payload == null) {
                UnsupportedOperationException exception = new UnsupportedOperationException();
                BaseResult result = new SettableResult();
                result.setFailure(exception);
                return result;
            }
        }
        return FutureJoins.joinAll(list);
    }

    private final void release() {
    }

    private final void update() {
    }

    @Override
    public ChatActivityHost getActivityHost() {
        return null;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSendScheduled(int code, boolean enabled, boolean silent, int start, int count, long id, boolean primary, boolean forced, long extra) {
        int kind = this.kind;
    }

    @Override
    public CellProvider getCellProvider() {
        return null;
    }

    @Override
    public void onInviteLinkSelected(TLRPC.TL_chatInviteExported invite) {
    }

    @Override
    public boolean canPerformAction(ButtonsHostView host, int action) {
        return false;
    }

    @Override
    public void onVideoSizeSelected(ActionCell cell, TLRPC.Document document, TLRPC.VideoSize videoSize) {
    }

    @Override
    public void onObjectPressed(ButtonsHostView host, TLObject object, boolean longPress) {
    }

    @Override
    public void onToggleChanged(ButtonsHostView host, boolean checked, boolean animated) {
    }

    @Override
    public void onHostAttached(ButtonsHostView host) {
    }

    @Override
    public void onHostPressed(ButtonsHostView host, float x, float y) {
    }

    @Override
    public void onHostDetached(ButtonsHostView host) {
    }

    @Override
    public void onIdSelected(long id) {
    }

    @Override
    public void onCellClicked(ActionCell cell) {
    }

    @Override
    public void onHostVisibilityChanged(ButtonsHostView host, boolean visible) {
    }

    @Override
    public void onButtonAction(ButtonsHostView host, ButtonAction buttonAction) {
    }

    @Override
    public void onHostLongPressed(ButtonsHostView host) {
    }

    @Override
    public void onHostRefreshed(ButtonsHostView host) {
    }

    @Override
    public boolean canOpenChat(ButtonsHostView host, TLRPC.Chat chat) {
        return false;
    }

    @Override
    public void onGiftOptionSelected(ActionCell cell, TLRPC.TL_premiumGiftOption giftOption, String label) {
    }

    @Override
    public void onKeyboardButtonPressed(ButtonsHostView host, TL_keyboard.KeyboardButtonProto keyboardButtonProto) {
    }

    @Override
    public void onMessengerEvent(MessengerEvent event) {
    }

    @Override
    public void onHostStateChanged(ButtonsHostView host, boolean active, boolean animated) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onDocumentPressed(ButtonsHostView host, TLRPC.Document document, RectF bounds) {
    }

    @Override
    public void onHostMeasured(ButtonsHostView host) {
    }

    @Override
    public void onHostPositionChanged(ButtonsHostView host, int position) {
    }

    @Override
    public void onCellTextSelected(ActionCell cell, String text) {
    }

    /**
     * Ignores start and end and returns half of size rounded toward zero: 101 gives 50, and -3
     * gives -1.
     */
    @Override
    public int computeOffset(int size, int start, int end) {
        return size / 2;
    }

    @Override
    public boolean onCellTouched(ActionCell cell, float x, float y) {
        return false;
    }

    @Override
    public void onHostScrolled(ButtonsHostView host) {
    }

    @Override
    public void onHostBound(ButtonsHostView host) {
    }

    @Override
    public void onReset() {
        int kind = this.kind;
    }

    @Override
    public void onMessageShown(ChatMessage chatMessage) {
    }

    @Override
    public void onCellReactionPressed(ActionCell cell, TLRPC.ReactionCount reactionCount, boolean longPress, float x, float y) {
    }

    @Override
    public boolean hasId(long id) {
        return false;
    }

    /**
     * The only link callback here that acts: it opens url with the host view's context, ignores
     * webPage and longPress, and throws if host is null.
     */
    @Override
    public void onLinkPressed(ButtonsHostView host, TLRPC.WebPage webPage, String url, boolean longPress) {
        links.LinkOpener.open(host.getContext(), url);
    }

    @Override
    public void onMessageHidden(ChatMessage chatMessage) {
    }

    @Override
    public void onHostCleared(ButtonsHostView host) {
    }

    @Override
    public boolean onTodoToggled(ButtonsHostView host, TLRPC.TodoItem todoItem, boolean checked) {
        return false;
    }

    @Override
    public void onInlineButtonPressed(ButtonsHostView host, TL_keyboard.KeyboardInlineButton keyboardInlineButton) {
    }

    @Override
    public CharacterStyle getHighlightStyle(ButtonsHostView host) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    // Mixes each interleaved pair of source samples into one target sample
    @Override
    public void mixToMono(ShortBuffer source, int sourceRate, ShortBuffer target, int targetRate) {
        // Each output sample uses two input samples, so count is capped at half the source.
        // Example: 5 source and 10 target samples remaining mix 2 pairs and leave one source
        // sample unread. Both buffer positions advance, and the rates are not used.
        int count = Math.min(source.remaining() / 2, target.remaining());
        for (int index = 0; index < count; index++) {
            // The two get calls run left to right, so the first sample of each pair is the first
            // argument; mixShort gives the same result either way.
            target.put(mixShort(source.get(), source.get()));
        }
    }

    @Override
    public void onMessageTextAction(ChatMessage chatMessage, String text, String query, String label, String extra, int offset, int length) {
    }

    @Override
    public boolean canHostScroll(ButtonsHostView host) {
        return false;
    }

    @Override
    public boolean canReplyTo(ButtonsHostView host, ChatMessage chatMessage) {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onResult(Object result) {
        int kind = this.kind;
    }

    @Override
    public void onChatPressed(ButtonsHostView host, TLRPC.Chat chat, int postId, float x, float y, boolean longPress) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onHostHidden(ButtonsHostView host) {
    }

    @Override
    public void onStylePressed(ButtonsHostView host, CharacterStyle characterStyle, boolean longPress) {
    }

    @Override
    public boolean shouldShow() {
        switch (kind) {
            case 7:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onExtendedMediaPressed(ButtonsHostView host, TLRPC.MessageExtendedMedia messageExtendedMedia) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean onHostSelected(ButtonsHostView host, boolean selected) {
        return false;
    }

    @Override
    public void onUserDocumentPressed(ButtonsHostView host, TLRPC.User user, TLRPC.Document document, String label) {
    }

    @Override
    public void onHostInvalidated(ButtonsHostView host) {
    }

    @Override
    public boolean canVote(ButtonsHostView host, TLRPC.PollAnswer pollAnswer) {
        return false;
    }

    @Override
    public overlay.Overlay getOverlay() {
        return null;
    }

    @Override
    public void onHostShown(ButtonsHostView host) {
    }

    @Override
    public void onItemPressed(ButtonsHostView host, MessengerItem item) {
    }

    @Override
    public long getStartTime() {
        return 0L;
    }

    @Override
    public boolean canHostExpand(ButtonsHostView host) {
        return false;
    }

    @Override
    public void onSendItems(ArrayList items, CharSequence caption, boolean notify, int start, int count, long id, boolean forced, long extra) {
        int kind = this.kind;
    }

    @Override
    public Object apply(Object obj) {
        // Casts the argument to x3_2 and returns its a(); an argument of any other type throws
        // ClassCastException.
        return ((x3_2) obj).a();
    }

    @Override
    public void initializeClock() {
        // The outer lock lets only one thread run initialization. The initialized flag and
        // baseTime are both read and written under stateLock, so they are set together.
        synchronized (clock.ClockState.lock) {
            Object stateLock = clock.ClockState.stateLock;
            synchronized (stateLock) {
                if (clock.ClockState.initialized) {
                    return;
                }
            }
            // currentTime is read outside stateLock but still inside lock, so a second caller
            // waits at lock and then returns at the initialized check.
            long currentTime = clock.ClockState.currentTime();
            synchronized (stateLock) {
                SystemClock.elapsedRealtime();
                clock.ClockState.baseTime = currentTime;
                clock.ClockState.initialized = true;
            }
            return;
        }
    }

    @Override
    public boolean canOpenUser(ButtonsHostView host, TLRPC.User user) {
        return false;
    }

    @Override
    public ScreenFragment getScreenFragment() {
        return null;
    }

    @Override
    public void animateHide(BubbleView bubbleView, StartAction startAction, GroupCallHolder groupCallHolder, HideCallback hideCallback) {
        // Springs the view's in/out offset from its current value toward its full height, with
        // damping ratio 0.8 and stiffness 400.
        spring.OffsetSpring springAnimation = new spring.OffsetSpring(bubbleView, BubbleView.IN_OUT_OFFSET_Y, bubbleView.getHeight());
        springAnimation.force.setDampingRatio(0.8f);
        springAnimation.force.setStiffness(400.0f);
        // The end listener receives groupCallHolder and the update listener forwards frames to
        // hideCallback. Both are attached before start so that no frame is missed.
        springAnimation.addEndListener(new HideEndListener(groupCallHolder, 1));
        springAnimation.addUpdateListener(new OffsetUpdateListener(hideCallback, bubbleView, 0));
        springAnimation.start();
        // startAction runs right after the spring starts, not when it ends.
        startAction.run();
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public void runPending(PendingAction pendingAction) {
        // Runs the action at once on the calling thread, whatever kind is.
        switch (kind) {
            case 7:
                pendingAction.run();
                break;
            default:
                pendingAction.run();
        }
    }

    @Override
    public void onValuesChanged(String key, String value) {
    }

    @Override
    public observe.Subscription subscribe(observers.Observer observer) {
        // Each call returns a new subscription for the observer; nothing is kept here.
        return new subscriptions.ObserverSubscription(observer);
    }

    @Override
    public void onModeChanged(int mode) {
    }

    @Override
    public boolean isIdBlocked(long id) {
        return false;
    }

    @Override
    public void animateShow(BubbleView bubbleView, StartAction startAction, ShowCallback showCallback, OffsetConsumer offsetConsumer) {
        // Pushes the view out by its measured height first, so it springs from hidden back to
        // offset 0. The consumer gets the current translationY before the spring starts.
        bubbleView.setInOutOffset(bubbleView.getMeasuredHeight());
        offsetConsumer.accept(bubbleView.getTranslationY());
        spring.OffsetSpring springAnimation = new spring.OffsetSpring(bubbleView, BubbleView.IN_OUT_OFFSET_Y, 0.0f);
        springAnimation.force.setDampingRatio(0.8f);
        springAnimation.force.setStiffness(400.0f);
        // Uses the same damping and stiffness as animateHide, so both directions move alike.
        springAnimation.addEndListener(new ShowEndListener(1, bubbleView, showCallback));
        springAnimation.addUpdateListener(new OffsetUpdateListener(offsetConsumer, bubbleView, 1));
        springAnimation.start();
        startAction.run();
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean checkMessage(ChatMessage chatMessage) {
        // The verdict comes entirely from CellHelpers.hasExpectedSignature.
        return CellHelpers.hasExpectedSignature(chatMessage);
    }

    @Override
    public void onHostIndexPressed(ButtonsHostView host, int index, float x, float y, boolean longPress) {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isLocked() {
        switch (kind) {
            case 7:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onHostDoubleTapped(ButtonsHostView host, float x, float y) {
    }

    @Override
    public void onUserSelected(TLRPC.User user) {
        int kind = this.kind;
    }

    @Override
    public boolean canEditTodo(ButtonsHostView host, TLRPC.TodoItem todoItem) {
        return false;
    }

    @Override
    public boolean allowsInput() {
        // Input is allowed for every kind.
        switch (kind) {
            case 13:
                return true;
            default:
                return true;
        }
    }

    @Override
    public int getHostOffset(ButtonsHostView host) {
        return 0;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onCellIndexChanged(ActionCell cell, int index) {
    }

    @Override
    public void onHostReleased(ButtonsHostView host) {
    }

    @Override
    public void onHostRecycled(ButtonsHostView host) {
    }

    @Override
    public String getHostLabel(ButtonsHostView host) {
        return null;
    }

    @Override
    public void onCellLongPressed(ActionCell cell) {
    }

    @Override
    public void onKeyboardButtonLongPressed(ButtonsHostView host, TL_keyboard.KeyboardButtonProto keyboardButtonProto) {}

    @Override
    public void onHostIdPressed(ButtonsHostView host, long id) {
    }

    @Override
    public void onHostItemsPressed(ButtonsHostView host, ArrayList items, int index, int start, int end) {
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onCellRangeSelected(ActionCell cell, int start, int end) {
    }

    @Override
    public void onOpened() {
    }

    @Override
    public boolean onPageBlockPressed(ButtonsHostView host, TL_iv.PageBlock pageBlock) {
        return false;
    }

    @Override
    public void onPollAnswerPressed(ButtonsHostView host, TLRPC.PollAnswer pollAnswer, TLRPC.MessageMedia messageMedia, int index) {
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onHostFocused(ButtonsHostView host) {
    }

    @Override
    public void onHostUnfocused(ButtonsHostView host) {
    }

    @Override
    public boolean accepts(ComponentEntry entry) {
        return false;
    }

    @Override
    public void onHostTabSelected(ButtonsHostView host, int tab) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onHostUpdated(ButtonsHostView host) {
    }

    @Override
    public void onHostSwiped(ButtonsHostView host, float x, float y) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void resample(ShortBuffer source, int sourceRate, ShortBuffer target, int targetRate, int channels) {
        // Pass-through only: any rate change throws, and channels is ignored.
        if (sourceRate != targetRate) {
            throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
        }
        // Copies every remaining source sample. ShortBuffer.put throws BufferOverflowException if
        // the target has less room, and on success both positions advance.
        target.put(source);
    }

    @Override
    public void onHostDragged(ButtonsHostView host, float x, float y) {
    }

    @Override
    public void onReactionPressed(ButtonsHostView host, TLRPC.ReactionCount reactionCount, boolean longPress, float x, float y) {
    }

    @Override
    public Object then(Task task) {
        // getResult throws if the task failed. A missing notification_data entry yields null, and
        // a present Intent is wrapped.
        Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
        if (intent != null) {
            return new notifications.NotificationIntent(intent);
        }
        return null;
    }

    @Override
    public void onCellRemoved(ActionCell cell) {
    }

    @Override
    public void onHostSettled(ButtonsHostView host) {
    }

    @Override
    public void onAvatarPressed(ButtonsHostView host, TLRPC.User user, float x, float y) {
    }

    @Override
    public void onHostLayout(ButtonsHostView host) {
    }

    @Override
    public void onDetached() {
        int kind = this.kind;
    }

    @Override
    public modules.SourceChoice choose(Context context, String fontIdStr, modules.VersionLookup resourceLoader) {
        modules.SourceChoice choice = new modules.SourceChoice();
        // Reads the local version, and the remote version with the true flag, for the same id.
        choice.localVersion = resourceLoader.getLocalVersion(context, fontIdStr);
        int remoteVersion = resourceLoader.getRemoteVersion(context, fontIdStr, true);
        choice.remoteVersion = remoteVersion;
        int localVersion = choice.localVersion;
        // The selection is 0 when both versions are 0, -1 when remote is older than local, and 1
        // otherwise. Examples: local 3 and remote 2 give -1, local 2 and remote 2 give 1, local 0
        // and remote 5 give 1.
        choice.selection = localVersion == 0 && remoteVersion == 0 ? 0 : remoteVersion < localVersion ? -1 : 1;
        return choice;
    }

    @Override
    public boolean isIndexAllowed(int index) {
        return false;
    }

    @Override
    public String getNameFor(long id) {
        return null;
    }

    @Override
    public void onHostReleasedAt(ButtonsHostView host, float x, float y, boolean cancelled) {
    }

    @Override
    public void onCellShown(ActionCell cell) {
    }

    @Override
    public boolean canShowMessage(ChatMessage chatMessage) {
        // Every message may be shown.
        return true;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHostDrawn(ButtonsHostView host) {
    }

    @Override
    public void onHostLoaded(ButtonsHostView host) {
    }

    @Override
    public Object create(lookup.ServiceLookup container) {
        // Kind 18 builds a ServiceItemSet of every ServiceItem in the container. Every other kind,
        // DEFAULT's 9 included, builds one ServiceItem around the Dependency looked up from the
        // container.
        switch (kind) {
            case 18:
                {
                    Set items = container.getAll(services.ServiceItem.class);
                    return new services.ServiceItemSet(items);
                }
            default:
                return new services.ServiceItem(container.getOne(deps.Dependency.class));
        }
    }

    @Override
    public void onHostSizeChanged(ButtonsHostView host, int width, int height) {
    }

}
