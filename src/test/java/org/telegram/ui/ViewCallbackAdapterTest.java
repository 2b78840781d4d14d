/*
 * ViewCallbackAdapter wraps a screen together with a kind number and reports two heights for it,
 * an offset height and a minimum height, computed from that screen's views. It can also move a
 * screen's panel by an offset and style a popup notice's background. Each test lays out the
 * screen's views at exact pixel sizes so the expected values can be worked out by hand.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.BubbleView;
import org.telegram.ui.Components.PopupNotice;

@RunWith(RobolectricTestRunner.class)
public class ViewCallbackAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY measure specs followed by layout make the view's measured size and its laid-out size
     * both equal the given width and height.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void chatOffsetAndMinHeightStackItsPanels() {
        ChatActivity chat = ChatActivity.forDialog(1);
        chat.bottomPanel = new ChatActivity.BottomPanel(context);
        chat.inputView = new ChatActivity.InputView(context);
        chat.topView = new View(context);
        layout(chat.bottomPanel, 100, 40);
        layout(chat.inputView, 100, 100);
        layout(chat.topView, 100, 500);
        chat.bottomInset = 20;
        chat.extraTopOffset = 10.7f;
        ViewCallbackAdapter adapter = new ViewCallbackAdapter(chat, 2);
        // With kind 2, index 1 reports 0. Index 0 adds the bottom panel (40), the input view (100)
        // and the bottom inset (20), giving 160, plus 16 dp.
        assertEquals(0, adapter.getOffsetHeight(1));
        assertEquals(160 + AndroidUtilities.dp(16), adapter.getOffsetHeight(0));
        // The minimum height is the top view's 500 plus the 10.7 extra offset truncated to 10,
        // giving 510; rounding would give 511.
        assertEquals(510, adapter.getMinHeight(0));
    }

    @Test
    public void profileOffsetIsButtonsPlusSpacingWithoutFloatingButtons() {
        ProfileActivity profile = new ProfileActivity(new android.os.Bundle(), null);
        profile.bottomButtonsHeight = 100;
        profile.bottomSpacing = 12;
        ViewCallbackAdapter adapter = new ViewCallbackAdapter(profile, 8);
        // With kind 8, the offset is the buttons' 100 plus the 12 spacing, giving 112, and the
        // sheet may be dismissed.
        assertEquals(112, adapter.getOffsetHeight(0));
        assertTrue(adapter.canDismiss());
    }

    @Test
    public void applyOffsetPushesPanelOnlyBeyondItsOwnHeight() {
        TopBarFragment fragment = new TopBarFragment();
        fragment.panelHeight = 100;
        fragment.panelPadding = 12;
        fragment.panelView = new View(context);
        ViewCallbackAdapter adapter = new ViewCallbackAdapter(fragment, 0);
        // The panel takes up 100 plus 12 padding, giving 112. An offset of 150 exceeds that by 38,
        // so panelOffset becomes 38 and the view is moved up by 38. An offset of 100 is within
        // 112, so it leaves 0.
        adapter.applyOffset(150);
        assertEquals(38f, fragment.panelOffset, 0f);
        assertEquals(-38f, fragment.panelView.getTranslationY(), 0f);
        adapter.applyOffset(100);
        assertEquals(0f, fragment.panelOffset, 0f);
    }

    @Test
    public void chatNoticeGetsRoundedBubbleBackground() {
        PopupNotice notice = new PopupNotice(new BubbleView(context));
        // For a chat with kind 2, the notice's layout gets a BubbleDrawable with a 16 dp corner
        // radius, a shape corner radius of 4 and a top inset of 0.5 dp.
        new ViewCallbackAdapter(ChatActivity.forDialog(1), 2).applyBackground(notice);
        ChatBubbles.BubbleDrawable background = (ChatBubbles.BubbleDrawable) notice.layout.getBackground();
        assertEquals(AndroidUtilities.dp(16), background.cornerRadius);
        assertEquals(4, background.shapeParams.corner.radius);
        assertEquals(AndroidUtilities.dpf(0.5f), background.shapeParams.insetTop, 0f);
    }

    @Test
    public void mediaPageStacksItsHeaderAndMovesOnlyWithoutOverlay() {
        MediaPageFragment media = new MediaPageFragment();
        media.headerView = new View(context);
        layout(media.headerView, 100, 70);
        media.collapsingHeader = new CollapsingViews.CollapsingHeader();
        media.collapsingHeader.collapsedProgress = 0.5f;
        media.collapsingHeaderVisible = true;
        media.linkedDialogId = 3;
        media.panelHeight = 30;
        ViewCallbackAdapter adapter = new ViewCallbackAdapter(media, 4);
        // With kind 4, the offset is 60 dp plus the 30 panel height. The minimum height stacks the
        // 70 px header, half of 81 dp truncated to an int (from the 0.5 collapse progress), and 48
        // dp.
        assertEquals(AndroidUtilities.dp(60) + 30, adapter.getOffsetHeight(0));
        assertEquals(70 + (int) (0.5f * AndroidUtilities.dp(81)) + AndroidUtilities.dp(48), adapter.getMinHeight(0));
        // Once an overlay view is present in slot 0, applyOffset leaves panelOffset at 0 even for
        // an offset that would otherwise move the panel.
        media.overlayViews[0] = new MediaPageFragment.OverlayView(context);
        adapter.applyOffset(100);
        assertEquals(0f, media.panelOffset, 0f);
    }

    @Test
    public void photoViewerOffsetFollowsKeyboardOrBottomBar() {
        PhotoViewer viewer = new PhotoViewer();
        viewer.captionEditing = true;
        viewer.captionLayout = new PhotoViewer.CaptionLayout(context);
        viewer.captionLayout.keyboardState.height = 300;
        viewer.captionLayout.editText = new View(context);
        layout(viewer.captionLayout.editText, 100, 50);
        viewer.extraControls = new View(context);
        layout(viewer.extraControls, 100, 40);
        PhotoViewerHost host = new PhotoViewerHost();
        host.photoViewer = viewer;
        ViewCallbackAdapter adapter = new ViewCallbackAdapter(host, 6);
        // While the caption is being edited, the offset is the keyboard's 300 plus the edit text's
        // 50 plus 12 dp. The extra controls' 40 px appear in neither result.
        assertEquals(300 + 50 + AndroidUtilities.dp(12), adapter.getOffsetHeight(0));
        viewer.captionEditing = false;
        viewer.bottomLayout = new View(context);
        layout(viewer.bottomLayout, 100, 120);
        viewer.bottomLayout.setAlpha(0.5f);
        // Without caption editing, the bottom layout's 120 px is scaled by its 0.5 alpha, giving
        // 60.
        assertEquals(60, adapter.getOffsetHeight(0));
    }
}
