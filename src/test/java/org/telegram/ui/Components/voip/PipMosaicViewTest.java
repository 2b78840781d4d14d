/*
 * Robolectric tests for a picture-in-picture call view that arranges participant tiles into a
 * mosaic. setUp installs a shared VoIPService with an empty group call, self id 1 and chat 100. It
 * gives the view a model at 16:9 whose listener counts events, then lays the view out at 320x180
 * and marks it active. Tests add participants with join, call update, feed frames to tile
 * renderers and advance the main looper. That drives the delayed layout transition, the window
 * refit check and the 420 ms animator. Tiles are identified by keys such as "2_camera" or
 * "avatar".
 */
package org.telegram.ui.Components.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kirovenko.taltetro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.GroupCallState;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;

@RunWith(RobolectricTestRunner.class)
public class PipMosaicViewTest {
    private final VoIPService service = new VoIPService();
    private Activity activity;
    private PipMosaicView view;
    /**
     * Counts model listener calls; tests compare it before and after an update to count each
     * request for a new window ratio.
     */
    private int events;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoIPService.setSharedInstance(service);
        service.groupCall = new GroupCallState();
        service.selfId = 1;
        service.chat = new TLRPC.Chat();
        service.chat.id = 100;
        PipCallState model = new PipCallState(16 / 9f);
        model.listener = () -> events++;
        view = new PipMosaicView(model, activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 180);
        view.active = true;
    }

    /**
     * Uses map put, so joining an id again replaces that participant, for example switching
     * participant 2 from no video to video.
     */
    private TLRPC.GroupCallParticipant join(long id, boolean video) {
        TLRPC.GroupCallParticipant participant = new TLRPC.GroupCallParticipant();
        participant.peer = new TLRPC.Peer();
        participant.peer.user_id = id;
        participant.video = video ? new TLRPC.GroupCallParticipantVideo() : null;
        service.groupCall.participants.put(id, participant);
        return participant;
    }

    private ArrayList<String> keys(ArrayList<ParticipantTile> tiles) {
        ArrayList<String> keys = new ArrayList<>();
        for (ParticipantTile tile : tiles) {
            keys.add(tile.key);
        }
        return keys;
    }

    /** Both 16:9 videos are drawing and the mosaic is rebuilt at once. */
    private void twoVideosShown() {
        // Participant 1 is the self id, so only participants 2 and 3 get tiles.
        join(1, true);
        join(2, true);
        join(3, true);
        view.update(true);
        for (ParticipantTile tile : view.primaryTiles) {
            // A 1280x720 frame gives each tile a known 16:9 size, which the second update uses to
            // build the mosaic.
            tile.videoView.renderer.onFrame(1280, 720);
        }
        view.update(true);
    }

    @Test
    public void updateSyncsBadgeStatusAndTiles() {
        // a call without video shows one avatar tile
        join(2, false);
        view.update(true);
        assertEquals("[avatar]", keys(view.primaryTiles).toString());
        assertEquals(View.VISIBLE, view.statusText.getVisibility());
        // The call state is not set yet, so the status text shows the connecting string.
        assertEquals(activity.getString(R.string.call_connecting), view.statusText.getText().toString());

        service.micMute = true;
        join(2, true);
        join(3, true);
        view.update(false);
        // A muted microphone shows the muted drawable.
        assertEquals(R.drawable.msg_voice_muted, Shadows.shadowOf(view.micIcon.getDrawable()).getCreatedFromResId());
        // New video tiles wait in pendingTiles at alpha 0 instead of replacing the avatar at once.
        assertEquals("[2_camera, 3_camera]", keys(view.pendingTiles).toString());
        assertEquals(0f, view.pendingTiles.get(0).getAlpha(), 0f);

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        int before = events;
        // Once the call state is 3, the status hides, the pending tiles become primary, the avatar
        // moves to leaving and one ratio request is made.
        service.setCallState(3);
        view.update(false);
        assertEquals(View.GONE, view.statusText.getVisibility());
        assertEquals(before + 1, events);
        assertEquals("[2_camera, 3_camera]", keys(view.primaryTiles).toString());
        assertEquals("[avatar]", keys(view.leavingTiles).toString());
        // One remote sink is registered per camera tile.
        assertEquals(2, service.extraRemoteSinks.size());
    }

    @Test
    public void rebuildSolvesAndAnimatesTilesIntoPlace() {
        join(2, true);
        join(3, true);
        view.update(true);
        int before = events;
        for (ParticipantTile tile : view.primaryTiles) {
            tile.videoView.renderer.onFrame(1280, 720);
        }
        view.update(false);
        // two 16:9 videos stack into one 16:18 mosaic, which the window is asked to take first
        assertEquals(8 / 9f, view.aspectRatio, 1e-3);
        assertEquals(before + 1, events);
        // the transition waits up to 500 ms for the window to take the new ratio
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertTrue(view.animatingLayout);
        // Runs the queued timeout task, which starts the 420 ms animator.
        Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(420, view.animator.getDuration());
        ParticipantTile top = view.primaryTiles.get(0);
        ParticipantTile bottom = view.primaryTiles.get(1);
        float[] halfway = new float[2];
        // Captures the progress and the lower tile's top on the first frame at or past half of the
        // animation.
        view.animator.addUpdateListener(animation -> {
            if (halfway[0] == 0 && animation.getAnimatedFraction() >= 0.5f) {
                halfway[0] = view.transitionProgress;
                halfway[1] = bottom.getTop();
            }
        });
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // halfway the lower tile is between its old place (top 0) and its new one (top 91)
        assertTrue(halfway[0] > 0f && halfway[0] < 1f);
        assertTrue(halfway[1] > 0 && halfway[1] < 91);
        assertEquals(1f, view.transitionProgress, 0f);
        // 180 px split into two 89 px tiles with a 2 px gap gives 0..89 and 91..180.
        assertEquals("[0, 0, 320, 89]", Arrays.toString(new int[]{top.getLeft(), top.getTop(), top.getRight(), top.getBottom()}));
        assertEquals("[0, 91, 320, 180]", Arrays.toString(new int[]{bottom.getLeft(), bottom.getTop(), bottom.getRight(), bottom.getBottom()}));
        assertEquals(1f, bottom.getAlpha(), 0f);
    }

    @Test
    public void windowDriftRefitsAfterOneSecondAndTilesCoverTheirCells() {
        // Picture-in-picture mode is entered so that window size changes reach the view.
        activity.enterPictureInPictureMode();
        twoVideosShown();
        assertEquals(8 / 9f, view.mosaicScale, 1e-3);
        // A switch time of now keeps checkLayout from refitting, so the scale stays 8/9.
        view.lastSwitchTime = android.os.SystemClock.elapsedRealtime();
        PipMosaicView.checkLayout(view);
        assertEquals(8 / 9f, view.mosaicScale, 1e-3);

        // After 1001 ms the one-second hold since the switch has passed.
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        // the window's size change posts the check, which refits to the window side by side;
        // the asked-for ratio stays
        activity.setContentView(view, new FrameLayout.LayoutParams(330, 180));
        ShadowLooper.idleMainLooper();
        assertEquals(330 / 180f, view.mosaicScale, 1e-3);
        assertEquals(8 / 9f, view.aspectRatio, 1e-3);
        ParticipantTile tile = view.primaryTiles.get(0);
        // Side by side at 330x180, each cell is 165x180; a 16:9 tile covering that height is
        // 320x180.
        assertEquals(320, tile.targetWidth);
        assertEquals(180, tile.targetHeight);
    }

    @Test
    public void drawingOrderAndHide() {
        twoVideosShown();
        join(4, true);
        service.groupCall.participants.remove(3);
        // After 4 joins and 3 is removed, the update keeps a remote sink only for 2's camera.
        view.update(false);
        int[] order = new int[view.getChildCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = view.getChildDrawingOrder(order.length, i);
        }
        // children: mic 0, status 1, video container 2, tiles 2 (3), 3 (4) and 4 (5)
        assertEquals("[5, 4, 3, 0, 1, 2]", Arrays.toString(order));
        assertEquals("[2_camera]", service.extraRemoteSinks.keySet().toString());

        // Hiding removes the tile children and leaves three views, releases the video container,
        // clears all sinks and finishes the transition at progress 1.
        view.hide();
        assertEquals(3, view.getChildCount());
        assertTrue(view.videoContainer.released);
        assertTrue(service.extraRemoteSinks.isEmpty());
        assertEquals(1f, view.transitionProgress, 0f);
    }
}
