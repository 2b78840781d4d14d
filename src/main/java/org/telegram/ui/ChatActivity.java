package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.kirovenko.taltetro.R;

import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ChatActivityHost;
import org.telegram.ui.Components.AnchorEdge;
import org.telegram.ui.Components.BubbleView;

/** The chat screen of one dialog, named by the "dialog_id" argument. */
public class ChatActivity extends ChatActivityHost {

    public ChatActivity(Bundle args) {
        super(args);
    }

    public static ChatActivity forDialog(long dialogId) {
        final Bundle args = new Bundle();
        args.putLong("dialog_id", dialogId);
        return new ChatActivity(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(context.getString(R.string.chat_title));
        actionBar.setSubtitle(String.valueOf(arguments.getLong("dialog_id")));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        fragmentView = new FrameLayout(context);
        return fragmentView;
    }

    public BubbleFactory bubbleFactory = new BubbleFactory();
    public ChatThemeProvider themeProvider;
    public BottomPanel bottomPanel;
    public InputView inputView;
    public View topView;
    public float extraTopOffset;
    public int bottomInset;

    public float getEdgeInset(AnchorEdge edge) {
        return edge == AnchorEdge.BOTTOM ? bottomInset : 0;
    }

    public static View topViewOf(ChatActivity activity) {
        return activity.topView;
    }

    public static View measuredTopViewOf(ChatActivity activity) {
        return activity.topView;
    }

    public static View positionedTopViewOf(ChatActivity activity) {
        return activity.topView;
    }

    /** Builds the chat's bubble backgrounds. */
    public static class BubbleFactory {
        public ChatBubbles.BubbleDrawable create(BubbleView view, Object message, boolean outgoing) {
            return new ChatBubbles.BubbleDrawable();
        }
    }

    /** The panel under the message list; only its part on screen counts. */
    public static class BottomPanel extends FrameLayout {
        public BottomPanel(Context context) {
            super(context);
        }

        public float getVisibleHeight() {
            return getVisibility() == View.VISIBLE ? Math.max(0, getHeight() - getTranslationY()) : 0;
        }
    }

    /** The message input field. */
    public static class InputView extends FrameLayout {
        public InputView(Context context) {
            super(context);
        }

        public int getInputBubbleHeight() {
            return getMeasuredHeight();
        }
    }

    /** Position of the message to highlight and how: 5, 6 or 7 after a scroll to it finished. */
    public int highlightPosition;
    public int highlightState;
    /** The cell drawn highlighted, null for none. */
    public View highlightCell;
    /** The unique gift sheet open over this chat, null for none. */
    public GiftUniqueSheet uniqueSheet;
}
