/*
 * Robolectric tests for several chat cell pieces: a keyboard host view built from button rows,
 * static cell helpers, a delayed highlight callback, bot sheet menu handling, gift sheet
 * dismissal, and the accessibility text of attach layouts. The keyboard tests share the host, copy
 * and calls fields. layoutKeyboard must fill these before any touch is sent. Every delegate call
 * the host makes is logged into calls, so one string comparison checks both the order and the
 * labels. Native graphics mode lets a draw into a real bitmap be checked pixel by pixel.
 */
package org.telegram.ui.Cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BotViewSheet;
import app.callbacks.ButtonClickListener;
import com.kirovenko.taltetro.R;
import gallery.GalleryLayout;
import grid.KeyboardRows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.ButtonAction;
import org.telegram.messenger.ButtonData;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.UrlButtonData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.BottomSheetParams;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ChatAttachLayout;
import org.telegram.ui.DelayedCellCallback;
import org.telegram.ui.GiftSheetOwner;
import org.telegram.ui.GiftUniqueSheet;
import org.telegram.ui.Components.AccessibleWrapperView;
import org.telegram.ui.Components.ChatAttachAlertPhotoLayout;
import org.telegram.ui.Components.ChatAttachAlertVideoLayout;
import org.telegram.ui.Components.IconSpan;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellsJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds one "methodName:buttonText" entry per delegate call, in call order, and is compared
     * through its toString.
     */
    private final ArrayList<String> calls = new ArrayList<>();
    private ButtonsHostView host;
    /**
     * Kept so a test can mark this exact proto as the loading button and then find the loader on
     * its laid-out button.
     */
    private TL_keyboard.TL_inlineButtonTypeCopy copy;

    /** A 300px wide keyboard: [url, action 4] / separator / [copy]. */
    private void layoutKeyboard(boolean restricted) {
        TLRPC.Message message = new TLRPC.Message();
        message.peer_id = new TLRPC.Peer();
        message.peer_id.user_id = 5;
        ChatMessage chatMessage = new ChatMessage(0, message, false, false);
        chatMessage.isRestricted = restricted;
        TL_keyboard.TL_inlineButtonTypeUrl url = new TL_keyboard.TL_inlineButtonTypeUrl();
        url.text = "Site";
        url.url = "https://t.me/somebot?startgroup=1";
        copy = new TL_keyboard.TL_inlineButtonTypeCopy();
        copy.text = "Code";
        host = new ButtonsHostView(context);
        host.chatMessage = chatMessage;
        // Layout fractions below are relative to 300 px and drawn bounds are shifted 7 px right,
        // so a left fraction of 152/300 is drawn at x 159.
        host.maxWidth = 309;
        // A dynamic proxy logs any ActionCellDelegate method without implementing the interface.
        // Because it returns null, it only fits methods with a void or reference result.
        host.listener = (ActionCellDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionCellDelegate.class},
                (proxy, method, args) -> {
                    // Assumes each delegate call carries at least two arguments, with the button
                    // second, either as ButtonData or as a raw keyboard button proto.
                    calls.add(method.getName() + ":" + (args[1] instanceof ButtonData ? ((ButtonData) args[1]).getText() : ((TL_keyboard.KeyboardButtonProto) args[1]).text));
                    return null;
                });
        // attached, so that the long press it posts runs on the main looper
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
        // The first row holds the URL button and action button 4 labelled "Next"; the second row
        // holds only the copy button.
        ButtonData[][] rows = {{new UrlButtonData(url), new ButtonAction(4, "Next")}, {new UrlButtonData(copy)}};
        host.keyboardHelper.layoutButtons(chatMessage, new KeyboardRows(rows, 1), 4, false);
    }

    /**
     * Builds a single-pointer event with down time 0 and sends it straight to onTouchEvent, so the
     * result says whether the host consumed it.
     */
    private boolean touch(int action, float x, float y) {
        return host.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void keyboardLaysOutDrawsAndDispatchesClicks() {
        layoutKeyboard(false);
        // Three real buttons plus one spacer entry between the rows, at index 2.
        assertEquals(4, host.buttons.size());
        BotButton next = host.buttons.get(1);
        // "Next" starts at 152 and is 147 wide, so it ends at 299 of 300.
        assertEquals(152f / 300, next.leftFraction, 1e-4);
        assertEquals(147f / 300, next.widthFraction, 1e-4);
        assertTrue(host.buttons.get(2).isSpacer);
        // Two rows of 48 px, plus 1 px for the separator, plus 4, give 101.
        assertEquals(48 * 2 + 1 + 4, host.contentHeight);
        // The URL carries a startgroup parameter, and the button is flagged as an invite link.
        assertTrue(host.buttons.get(0).isInviteLink);
        // The action button's label gets a trailing ">" marker.
        assertTrue(next.label.getText().toString().endsWith(">"));
        Spanned copyLabel = (Spanned) host.buttons.get(3).label.getText();
        // The copy button's label carries exactly one IconSpan on its first character.
        assertEquals(1, copyLabel.getSpans(0, 1, IconSpan.class).length);

        // a touch outside every button is not taken
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 150));
        assertEquals(-1, host.pressedIndex);

        // buttons start 7dp right of the content; "Next" spans x 159..306
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 20));
        assertEquals(1, host.pressedIndex);
        // Marking the copy proto as loading makes the draw below attach a loader to button 3.
        host.loadingButton = copy;
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        // 7 px offset plus 152 gives the drawn left edge 159.
        assertEquals(159, next.background.getBounds().left);
        // The label may use the button width of 147 minus 15 px.
        assertEquals(147 - 15, next.label.maxWidth, 0.01);
        // (30, 20) lies inside the URL button, so something is painted there; (380, 150) is
        // outside all content and stays transparent.
        assertTrue(Color.alpha(bitmap.getPixel(30, 20)) > 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(380, 150)));
        assertTrue(host.buttons.get(3).loader != null);
        // Lifting over the pressed button fires onButtonAction with its label and clears the
        // press.
        touch(MotionEvent.ACTION_UP, 200, 20);
        assertEquals("[onButtonAction:Next]", calls.toString());
        assertEquals(-1, host.pressedIndex);
    }

    @Test
    public void restrictedMessageShowsToastAndLongPressActsOnPressedButton() {
        layoutKeyboard(true);
        // (20, 20) is on the URL button; on a restricted message the tap shows the toast instead
        // of calling the delegate.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        assertTrue(calls.isEmpty());
        assertEquals(context.getString(R.string.restricted_button_toast), ShadowToast.getTextOfLatestToast());

        host.chatMessage.isRestricted = false;
        // y 70 is past the first row and the separator, so the copy button is pressed.
        touch(MotionEvent.ACTION_DOWN, 20, 70);
        // Advancing by the platform long-press timeout runs the long press that the down event
        // posted.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        assertEquals("[onKeyboardButtonLongPressed:Code]", calls.toString());
        touch(MotionEvent.ACTION_UP, 20, 70);
        // The up that follows a long press fires no click, so the log keeps its single entry.
        assertEquals(1, calls.size());
    }

    @Test
    public void cellHelpersMapNamesScrollAndBuildValues() {
        assertEquals("RECORDING", CellHelpers.getStateName(3));
        // A state with no known name yields the string "null".
        assertEquals("null", CellHelpers.getStateName(11));
        assertEquals("PAID", CellHelpers.getPaymentStatusName(1));
        RecyclerView list = new RecyclerView(context);
        u4.a0_2 linear = new u4.a0_2();
        list.setLayoutManager(linear);
        // With this layout manager, scrollToTop stops the scroll and sets its scroll position to
        // 0.
        CellHelpers.scrollToTop(list);
        assertTrue(list.scrollStopped);
        assertEquals(0, linear.scrollPosition);
        list.setLayoutManager(new u4.m0());
        // With the other layout manager, the list itself is scrolled to position 0.
        CellHelpers.scrollToTop(list);
        assertEquals(0, list.scrolledToPosition);
        assertEquals(0f, CellHelpers.getTopScrollOffset(list), 0f);
        assertEquals(4f, CellHelpers.limitValue(30, 10, 1, 5), 0f);
        // The int comes first and the two keys follow it; the boolean is stored under "flag" and
        // the int under "id".
        Bundle bundle = CellHelpers.createArgsBundle(5, "flag", "id", true);
        assertTrue(bundle.getBoolean("flag"));
        assertEquals(5, bundle.getInt("id"));
        ArrayList<Object> names = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        // The resolved string of the resource goes into names and 3 into values; the call returns
        // its last argument, 9, boxed.
        assertEquals(Integer.valueOf(9), CellHelpers.addPairToLists(R.string.call_connecting, names, 3, values, 9));
        assertEquals("[Connecting]/[3]", names + "/" + values);
        // The three strings are appended to the given builder after its existing "x".
        assertEquals("xabc", CellHelpers.appendThree("a", "b", "c", new StringBuilder("x")));
    }

    @Test
    public void delayedCallbackHighlightsAfter240ms() {
        ChatActivity chat = new ChatActivity(new Bundle());
        ButtonsHostView view = new ButtonsHostView(context);
        chat.highlightCell = view;
        // Both callbacks post delayed work on the main looper, one finished true for position 7
        // and one finished false for position 3.
        new DelayedCellCallback(chat, 7, view, 0).onFinished(true);
        new DelayedCellCallback(chat, 3, view, 1).onFinished(false);
        // At 239 ms nothing has run; one more millisecond reaches the 240 ms delay, after which
        // position 3, state 5 and a cleared cell are observed.
        ShadowLooper.idleMainLooper(239, TimeUnit.MILLISECONDS);
        assertEquals(0, chat.highlightState);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, chat.highlightPosition);
        assertEquals(5, chat.highlightState);
        assertNull(chat.highlightCell);
    }

    @Test
    public void botSheetMenuBackAndCollapse() {
        BotViewSheet sheet = new BotViewSheet(context);
        // With second argument 0, the collapse item only requests collapse and leaves the sheet
        // open.
        new ButtonClickListener(sheet, 0).onItemClick(R.id.menu_collapse_bot);
        assertTrue(sheet.collapseRequested);
        assertFalse(sheet.closed);
        // back goes back in the page first, and closes once there is no page to go back to
        Shadows.shadowOf(sheet.contentView).setCanGoBack(true);
        new ButtonClickListener(sheet, 0).onItemClick(-1);
        assertFalse(sheet.closed);
        Shadows.shadowOf(sheet.contentView).setCanGoBack(false);
        new ButtonClickListener(sheet, 0).onItemClick(-1);
        assertTrue(sheet.closed);
        BotViewSheet other = new BotViewSheet(context);
        // With second argument 1, the collapse item requests nothing, while back still closes a
        // sheet that has no history.
        new ButtonClickListener(other, 1).onItemClick(R.id.menu_collapse_bot);
        assertFalse(other.collapseRequested);
        new ButtonClickListener(other, 1).onItemClick(-1);
        assertTrue(other.closed);
    }

    @Test
    public void giftSheetDismissClearsOwnerReference() {
        ChatActivity chat = new ChatActivity(new Bundle());
        int[] dismissed = {0};
        // Dismissal must clear the chat's reference to the sheet and run the dismiss runnable
        // exactly once.
        GiftUniqueSheet sheet = new GiftUniqueSheet(new GiftSheetOwner(chat), context, () -> dismissed[0]++, new FrameLayout(context),
                new BottomSheetParams(), null, new FrameLayout(context), new TL_stars.TL_starGiftUnique());
        chat.uniqueSheet = sheet;
        sheet.dismiss();
        assertNull(chat.uniqueSheet);
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void accessibilityTextFollowsEachLayoutsDropDown() {
        // Indexed by layout type; slot 2 stays null because type 2 is read from the
        // ChatAttachLayout through the other constructor.
        FrameLayout[] layouts = {new ChatAttachAlertPhotoLayout(context), new ChatAttachAlertVideoLayout(context), null, new GalleryLayout(context)};
        ChatAttachLayout attach = new ChatAttachLayout(context);
        attach.dropDown.setText("Files");
        ((ChatAttachAlertPhotoLayout) layouts[0]).dropDown.setText("Photos");
        ((ChatAttachAlertVideoLayout) layouts[1]).dropDown.setText("Videos");
        ((GalleryLayout) layouts[3]).dropDown.setText("Albums");
        String[] read = new String[4];
        for (int type : new int[]{0, 1, 3}) {
            // For types 0, 1 and 3, the node text is the drop-down text of the layout passed in.
            AccessibleWrapperView view = new AccessibleWrapperView(layouts[type], context, null, null, type);
            read[type] = view.createAccessibilityNodeInfo().getText().toString();
        }
        // The three-argument constructor reads the attach layout's drop-down, which fills slot 2.
        read[2] = new AccessibleWrapperView(attach, context, null).createAccessibilityNodeInfo().getText().toString();
        assertEquals("[Photos, Videos, Files, Albums]", java.util.Arrays.toString(read));
    }
}
