/*
 * Robolectric tests for small views and helpers: inset padding with RTL mirroring, shape outlines,
 * video conversion progress and cancellation, attachment detection, avatar strip layout and its
 * deselect animation, highlight painter colours, and the ML Kit context singleton. Views are
 * measured with exact specs and, where an animation runs, advanced through the paused main looper.
 * Expected positions are recomputed in the test with the same formulas as the layout code. The
 * conversion tests connect a PendingTransition to a list item and a chat view through a holder,
 * then post NotificationCenter events on a given account.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.text.MlKitContext;

import com.kirovenko.taltetro.R;

import model.HighlightState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageContent;
import org.telegram.messenger.MessagePart;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.VideoInfo;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.voip.ParticipantAvatarView;

import ui.avatarstrip.AvatarStripView;
import ui.highlight.HighlightPainter;
import ui.highlight.SelectionPainter;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void insetsPadTheLeadingSideAndMirrorInRtl() {
        InsetFrameLayout layout = new InsetFrameLayout(context) {
            @Override
            public int getInsetOffset() {
                return 3;
            }
        };
        layout.extraInset = 5;
        layout.setInsets(10, 20, 30, 40);
        assertEquals(Arrays.asList(15, 20, 30, 40), padding(layout));
        Message item = new Message();
        item.endInset = 7;
        layout.bindItem(item);
        // isRtl is a static flag, so it is restored in finally to keep it from leaking into other
        // tests.
        ItemFactory.isRtl = true;
        try {
            layout.updatePadding(24);
            assertEquals(Arrays.asList(10 + 7 + 3, 20, 30 + 24 + 3, 40), padding(layout));
        } finally {
            ItemFactory.isRtl = false;
        }
    }

    private static java.util.List<Integer> padding(View v) {
        return Arrays.asList(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void outlinesFollowTheShapeCode() {
        View view = new View(context);
        // The view is laid out before it is measured, so the outline providers see a 200 by 80
        // size.
        view.layout(0, 0, 200, 80);
        view.measure(exactly(200), exactly(80));
        Outline outline = new Outline();
        Rect rect = new Rect();
        new ShapeOutlineProvider(21).getOutline(view, outline);
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 200, 80), rect);
        assertEquals(40f, outline.getRadius(), 0f);

        ImageReceiver image = new ImageReceiver(view);
        image.getRoundRadius()[1] = 9;
        view.setTag(R.id.parent_tag, image);
        new ShapeOutlineProvider(17).getOutline(view, outline);
        assertEquals(9f, outline.getRadius(), 0f);

    }

    @Test
    public void conversionProgressMarksTheItemReadyAndUnregisters() {
        ChatView chatView = new ChatView(context);
        ListItem item = new ListItem();
        Message message = new Message();
        ChatCellView cell = new ChatCellView(context);
        // Maps the message to its cell and queues the item as pending, which the completion step
        // empties.
        chatView.cells.put(message, cell);
        chatView.pendingItems.add(item);
        android.support.v4.media.session.z_2 holder = new android.support.v4.media.session.z_2();
        holder.b = item;
        holder.c = message;
        holder.d = chatView;
        PendingTransition transition = new PendingTransition(1, new MessageContent(), holder);
        transition.task = new ChatMessage(1, null, false, false);
        transition.info = new VideoInfo();
        transition.info.width = 320;
        transition.info.height = 240;
        transition.info.duration = 1500;
        transition.key = "/tmp/out.mp4";
        NotificationCenter center = NotificationCenter.getInstance(1);
        center.addObserver(transition, NotificationCenter.conversionProgress);

        // Arguments after the task are two nulls, a long and the progress fraction; the long only
        // differs in the final event, 0L versus 9000L.
        center.postNotificationName(NotificationCenter.conversionProgress, transition.task, null, null, 0L, 0.5f);
        assertEquals(0.5f, item.progress, 0f);
        assertFalse(item.ready);
        center.postNotificationName(NotificationCenter.conversionProgress, transition.task, null, null, 9000L, 1f);
        assertTrue(item.ready);
        assertEquals("/tmp/out.mp4", item.path);
        assertEquals(320, item.width);
        assertEquals(2, item.duration);
        assertTrue(chatView.pendingItems.isEmpty());

        item.progress = 0.25f;
        center.postNotificationName(NotificationCenter.conversionProgress, transition.task, null, null, 0L, 0.75f);
        assertEquals(0.25f, item.progress, 0f);
    }

    @Test
    public void cancelStopsTheConversionAndLaterEventsAreIgnored() {
        ListItem item = new ListItem();
        android.support.v4.media.session.z_2 holder = new android.support.v4.media.session.z_2();
        holder.b = item;
        holder.c = new Message();
        ChatView chatView = new ChatView(context);
        chatView.contentObserver = () -> {
        };
        holder.d = chatView;
        PendingTransition transition = new PendingTransition(2, new MessageContent(), holder);
        transition.task = new ChatMessage(2, null, false, false);
        transition.info = new VideoInfo();
        MediaController.getInstance().conversionQueue.add(transition.task);
        NotificationCenter center = NotificationCenter.getInstance(2);
        center.addObserver(transition, NotificationCenter.conversionFailed);
        transition.cancel();
        assertFalse(MediaController.getInstance().conversionQueue.contains(transition.task));
        center.postNotificationName(NotificationCenter.conversionFailed, transition.task);
        assertEquals(0, item.state);
    }

    @Test
    public void attachmentsComeFromFlaggedOrFileParts() {
        MessageContent content = new MessageContent();
        MessagePart plain = new MessagePart();
        MessagePart flagged = new MessagePart();
        flagged.flags = 4;
        content.items = new ArrayList<>();
        content.defaultItems = new ArrayList<>(Arrays.asList(plain, flagged));
        assertTrue(PendingTransition.hasAttachments(content));
        content.items.add(plain);
        assertFalse(PendingTransition.hasAttachments(content));
    }

    @Test
    public void avatarStripSpacesSelectedItemsEvenly() {
        // Three avatars of size dp(76) share 1000 px. Spacing is (1000 - 3 * dp(50)) / 3.333f, and
        // each slot is the smaller of dp(50) + spacing and 1000 / 3. The slots are centred, each
        // avatar is centred in its slot, and every avatar sits at the bottom at 300 - item. At a
        // density of 1: spacing 255, slot min(305, 333) = 305, offset 42.
        AvatarStripView strip = new AvatarStripView(context) {
        };
        ParticipantAvatarView[] views = {new ParticipantAvatarView(context), new ParticipantAvatarView(context), new ParticipantAvatarView(context)};
        for (ParticipantAvatarView v : views) {
            strip.addItem(v);
        }
        strip.measure(exactly(1000), exactly(300));
        int item = AndroidUtilities.dp(76);
        int spacing = (int) ((1000 - AndroidUtilities.dp(50) * 3) / 3.333f);
        int slot = Math.min(AndroidUtilities.dp(50) + spacing, 1000 / 3);
        int offset = (1000 - slot * 3) / 2;
        for (int i = 0; i < 3; i++) {
            assertEquals(offset + slot * i + (slot - item) / 2, views[i].getTranslationX(), 0f);
            assertEquals(300 - item, views[i].getTranslationY(), 0f);
        }

        // Deselecting the middle avatar fades it to alpha 0 and scale 0.3 and then hides it with
        // GONE. The remaining avatars are re-spaced for two items with the 2.333f divisor. The 0.5
        // tolerance allows for the float division.
        strip.setItemSelected(views[1], false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, views[1].getVisibility());
        assertEquals(0f, views[1].getAlpha(), 0f);
        assertEquals(0.3f, views[1].getScaleX(), 1e-4f);
        spacing = (int) ((1000 - AndroidUtilities.dp(50) * 2) / 2.333f);
        slot = Math.min(AndroidUtilities.dp(50) + spacing, 1000 / 2);
        offset = (1000 - slot * 2) / 2;
        assertEquals(offset + slot + (slot - item) / 2, views[2].getTranslationX(), 0.5f);
    }

    @Test
    public void paintersTakeTheStateColourForTheBackground() {
        HighlightState state = new HighlightState();
        state.ids = new int[3];
        state.color = Color.RED;
        state.altColor = Color.BLUE;
        Theme.ResourcesProvider dark = new Theme.ResourcesProvider() {
            @Override
            public int getColor(int key) {
                return Color.BLACK;
            }
        };
        SelectionPainter painter = new SelectionPainter(state, true, dark);
        painter.updateColors();
        assertEquals(Color.BLUE, painter.capPaint.getColor());
        assertEquals(24, painter.linePoints.length);

        HighlightPainter highlight = new HighlightPainter(state, dark);
        highlight.updateColors();
        assertEquals(Color.BLUE, highlight.strokePaint.getColor());
        assertFalse(highlight.strokePaint.isAntiAlias());
        assertEquals(i0.a_2.f(0.30f, Color.BLACK, Color.BLUE), highlight.blendedColor);
    }

    @Test
    public void mlKitContextStartsOnceAndResolvesThroughItsRegistry() {
        // A direct executor runs start-up work on the calling thread. The instance is reachable as
        // the singleton, resolves itself through get(), and holds the application context. A
        // second initialize throws IllegalStateException.
        MlKitContext kit = MlKitContext.initialize(context, Runnable::run);
        assertSame(kit, MlKitContext.getInstance());
        assertSame(kit, kit.get(MlKitContext.class));
        assertSame(context.getApplicationContext(), kit.getApplicationContext());
        try {
            MlKitContext.initialize(context, Runnable::run);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
