/*
 * Shows a group call's video participants as a mosaic of tiles in a picture-in-picture window,
 * with a mic badge, a status label and a full-size video container on top. update() reads the
 * shared VoIPService and sorts tiles into three lists (pending, primary and leaving), then calls
 * rebuildMosaic when the set of tiles or their video sizes change. rebuildMosaic asks
 * PipLayoutSolver for fractional rects, records each tile's start and target rect and alpha, and
 * either snaps to the targets or starts a 420 ms transition. layoutTile places every tile from
 * transitionProgress. A new mosaic aspect ratio is reported through pipModel.listener, and the
 * animation waits for the window to take that ratio first.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solver.PipLayoutSolver;

import com.kirovenko.taltetro.R;

import dispatch.AnimatorUpdateDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import mosaic.MosaicLayout;
import mosaic.PipLayoutListener;

import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildFlags;
import org.telegram.messenger.UserObjectUtils;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.PeerUtils;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.GroupCallState;
import org.telegram.messenger.ParticipantEntry;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.messenger.FileLog;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.Components.HideControlsTask;
import org.telegram.ui.Components.Interpolators;
import org.telegram.ui.AnimationEndListener;

public final class PipMosaicView extends ViewGroup {
    public final PipCallState pipModel;
    public final TextView statusText;
    public final ImageView micIcon;
    public final VideoSinkView videoContainer;
    /**
     * Tiles that take part in the mosaic, kept in the order the last solve returned; their index
     * is the index into the solver's rect array.
     */
    public final ArrayList<ParticipantTile> primaryTiles = new ArrayList<>();
    /**
     * Tiles already out of the mosaic that keep fading toward alpha 0 in place until
     * removeLeavingTiles releases them.
     */
    public final ArrayList<ParticipantTile> leavingTiles = new ArrayList<>();
    /**
     * Newly created tiles added as invisible children that are not yet laid out; they move to
     * primaryTiles once a video aspect ratio is known or 2000 ms have passed.
     */
    public final ArrayList<ParticipantTile> pendingTiles = new ArrayList<>();
    /**
     * Child draw order built lazily by getChildDrawingOrder; it is set to null whenever a child or
     * one of the tile lists changes, so the next draw rebuilds it.
     */
    public int[] drawingOrderCache;
    public final int borderWidth = AndroidUtilities.dp(2);
    /**
     * Runs from 0 to 1 during a transition; 1 means every tile sits at its toRect and toAlpha.
     */
    public float transitionProgress = 1f;
    /**
     * Mosaic aspect ratio (width / height) the window is asked to take; solve receives it as a
     * target and listeners are told when it changes.
     */
    public float aspectRatio;
    /**
     * Aspect ratio the last solve produced, which can differ from aspectRatio when the mosaic was
     * fitted to the current window; 0 until the first rebuild, which turns checkLayout off.
     */
    public float mosaicScale;
    public long lastSwitchTime;
    public boolean active;
    /**
     * True while a rebuild waits for the window to reach the new aspect ratio before the
     * transition starts.
     */
    public boolean animatingLayout;
    public long lastStateChangeTime;
    /**
     * Peer of the latest speaker other than self; it is kept between updates so a quiet moment
     * does not reset it.
     */
    public long activeSpeakerId;
    public ValueAnimator animator;
    public final LayoutTask relayoutTask = new LayoutTask(this, 1);
    public final HideControlsTask hideTask = new HideControlsTask(this, 15);

    public PipMosaicView(PipCallState pipModel, Context context) {
        super(context);

        this.pipModel = pipModel;

        setBackgroundColor(Color.BLACK);
        setChildrenDrawingOrderEnabled(true);

        aspectRatio = pipModel.aspectRatio;

        micIcon = new ImageView(context);
        micIcon.setScaleType(ImageView.ScaleType.CENTER);
        micIcon.setColorFilter(Color.WHITE);
        // The badge is measured as a 28 dp square in onMeasure, so this circle fills it exactly.
        micIcon.setBackground(Drawables.createCircleDrawable(AndroidUtilities.dp(28), 0x66000000));

        addView(micIcon);

        statusText = new TextView(context);
        statusText.setTextColor(0xb3ffffff);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        statusText.setSingleLine();
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        statusText.setShadowLayer(AndroidUtilities.dp(2), 0, 0, Integer.MIN_VALUE);
        // Hidden until update() finds a call state other than 3.
        statusText.setVisibility(GONE);

        addView(statusText);

        videoContainer = new VideoSinkView(context);

        // Added last, so it comes last among the non-tile children in getChildDrawingOrder and is
        // drawn above every tile.
        addView(videoContainer);
    }

    /**
     * Returns at once when not active, so calling it twice releases nothing twice.
     */
    public final void hide() {
        if (!active) return;
        active = false;

        // Pending callbacks and the animator are stopped before the tiles are released, so no
        // callback touches a released tile.
        AndroidUtilities.cancelRunOnUIThread(hideTask);

        videoContainer.release();

        animatingLayout = false;

        AndroidUtilities.cancelRunOnUIThread(relayoutTask);

        if (animator != null) {
            // Listeners are removed before cancel, so the old AnimationEndListener gets no end
            // callback from this cancel.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        for (ParticipantTile tile : primaryTiles) {
            tile.release();

            removeView(tile);
        }

        for (ParticipantTile tile : leavingTiles) {
            tile.release();

            removeView(tile);
        }

        for (ParticipantTile pending : pendingTiles) {
            pending.release();

            removeView(pending);
        }

        primaryTiles.clear();
        leavingTiles.clear();
        pendingTiles.clear();

        // Reset so that the next layout places tiles at their final rects rather than partway
        // through a transition.
        transitionProgress = 1f;
    }

    // rebuilds the mosaic when the view's aspect ratio drifted away from the laid-out one
    public static void checkLayout(PipMosaicView view) {
        int width = view.getWidth();
        int height = view.getHeight();

        // Rebuilds with animation only when every condition holds; the log test means a drift of
        // about 6% either way, e.g. a 1000x600 window (1.667) against a mosaicScale of 1.5 gives
        // ln(1.111) ≈ 0.105 > 0.06.
        if (view.active && !view.animatingLayout && width > 0 && height > 0 && !view.primaryTiles.isEmpty()
                && view.mosaicScale > 0f && view.canFitToWindow()
                && Math.abs(Math.log(width / (float) height / view.mosaicScale)) > 0.06) {
            view.rebuildMosaic(true);
        }
    }

    /**
     * True only in picture-in-picture mode and more than one second after lastSwitchTime; with no
     * activity found it is false, so nothing is fitted to the window.
     */
    public final boolean canFitToWindow() {
        Activity activity = AndroidUtilities.findActivity(getContext());

        return activity != null && AndroidUtilities.isInPictureInPictureMode(activity) &&
                SystemClock.elapsedRealtime() - lastSwitchTime > 1000L;
    }

    /**
     * Releases and detaches the faded-out tiles; runs when a transition finishes or when a rebuild
     * is not animated.
     */
    public final void removeLeavingTiles() {
        for (int i = 0, leaving = leavingTiles.size(); i < leaving; i++) {
            ParticipantTile old = leavingTiles.get(i);

            old.release();

            removeView(old);
        }

        leavingTiles.clear();

        drawingOrderCache = null;
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);

        drawingOrderCache = null;
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);

        drawingOrderCache = null;
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int drawIndex) {
        // Rebuilt when missing or when the child count changed. Pending tiles are drawn first
        // (bottom), then leaving tiles, then primary tiles, then every non-tile child such as the
        // mic badge, status text and video container on top.
        if (drawingOrderCache == null || drawingOrderCache.length != childCount) {
            int[] order = new int[childCount];
            int index = 0;

            for (ParticipantTile tile : pendingTiles) {
                int childIndex = indexOfChild(tile);

                // The index < childCount guard keeps a tile that appears twice from writing past
                // the array.
                if (childIndex >= 0 && index < childCount) {
                    order[index++] = childIndex;
                }
            }

            for (ParticipantTile tile : leavingTiles) {
                int childIndex = indexOfChild(tile);

                if (childIndex >= 0 && index < childCount) {
                    order[index++] = childIndex;
                }
            }

            for (ParticipantTile tile : primaryTiles) {
                int childIndex = indexOfChild(tile);

                if (childIndex >= 0 && index < childCount) {
                    order[index++] = childIndex;
                }
            }

            for (int i = 0; i < childCount && index < childCount; i++) {
                View child = getChildAt(i);

                if (!(child instanceof ParticipantTile)) {
                    order[index++] = i;
                }
            }

            // If the lists did not account for every child exactly once, the code falls back to
            // plain child order rather than return a partly filled array.
            if (index != childCount) {
                for (int i = 0; i < childCount; i++) {
                    order[i] = i;
                }
            }

            drawingOrderCache = order;
        }

        return drawingOrderCache[drawIndex];
    }

    public final boolean matchesAspectRatio(int width, int height) {
        // Returns true when width / height is within about 6% of aspectRatio, e.g. 1000x1000
        // against 1.0 gives ln 1 = 0. A zero height makes the ratio infinite or NaN, so the result
        // is false.
        return Math.abs(Math.log((width / (float) height) / aspectRatio)) < 0.06;
    }

    /**
     * Brings tiles in line with the current call state. With immediate, new tiles join the mosaic
     * at once and the rebuild is not animated; otherwise new tiles wait as pending and changes
     * animate.
     */
    public final void update(boolean immediate) {
        if (!active) return;

        VoIPService service = VoIPService.getSharedInstance();
        VoIPService voIP = VoIPService.getSharedInstance();
        GroupCallState call = voIP != null ? voIP.groupCall : null;

        // Does nothing without a running service or a group call, so tiles keep their last state.
        if (service == null || call == null) return;

        long selfId = service.getSelfId();
        long now = SystemClock.elapsedRealtime();

        TextView status = statusText;

        boolean muted = service.isMicMute();

        micIcon.setImageResource(muted ? R.drawable.msg_voice_muted : R.drawable.msg_voice_unmuted);

        videoContainer.update();

        long stateChange = CallStateTracker.getLastChangeTime();

        // Notifies pipModel.listener once for each new value from
        // CallStateTracker.getLastChangeTime.
        if (stateChange != lastStateChangeTime) {
            lastStateChangeTime = stateChange;

            PipLayoutListener l = pipModel.listener;

            if (l != null) {
                l.onStateChanged();
            }
        }

        int callState = service.getCallState();

        // Call state 5 shows one message, any state other than 3 shows another, and state 3 hides
        // the label.
        if (callState == 5) {
            status.setText(ItemFactory.getString(2131743253, null));
            status.setVisibility(VISIBLE);
        } else if (callState != 3) {
            status.setText(ItemFactory.getString(2131743419, null));
            status.setVisibility(VISIBLE);
        } else {
            status.setVisibility(GONE);
        }

        // A LinkedHashMap keyed by PipCallState.getKey keeps the participant order and drops
        // entries with duplicate keys, so the last one wins.
        LinkedHashMap<String, ParticipantEntry> newEntries = new LinkedHashMap<>();
        ArrayList<ParticipantEntry> all = PipCallState.getVideoParticipants(selfId, call);

        for (ParticipantEntry e : all) {
            newEntries.put(PipCallState.getKey(e), e);
        }

        boolean changed = false;

        boolean noSubscribers = newEntries.isEmpty();

        for (int i = primaryTiles.size() - 1; i >= 0; i--) {
            ParticipantTile tile = primaryTiles.get(i);

            // With no video participants left, every tile that has a videoView leaves the mosaic;
            // otherwise only those whose key is gone leave. Tiles without a videoView, such as the
            // avatar fallback, stay.
            if (noSubscribers ? tile.videoView != null :
                    (tile.videoView != null && !newEntries.containsKey(tile.key))) {
                primaryTiles.remove(i);

                VoIPService voIPService = VoIPService.getSharedInstance();
                TLRPC.GroupCallParticipant subscribed = tile.subscribedParticipant;

                // The remote sink is detached now, even though the tile keeps fading, so it gets
                // no more frames.
                if (subscribed != null && voIPService != null) {
                    voIPService.removeExtraRemoteSink(subscribed, tile.renderSink, tile.sinkToken);
                }

                tile.subscribedParticipant = null;

                leavingTiles.add(tile);

                changed = true;
            }
        }

        for (int i = pendingTiles.size() - 1; i >= 0; i--) {
            ParticipantTile tile = pendingTiles.get(i);

            // A pending tile whose participant is gone was never shown, so it is dropped at once
            // with no fade.
            if (!newEntries.containsKey(tile.key)) {
                pendingTiles.remove(i);

                tile.release();

                removeView(tile);

                drawingOrderCache = null;
            }
        }

        if (noSubscribers) {
            // no video participants: keep a single avatar tile
            if (primaryTiles.isEmpty()) {
                // The fallback tile has the key "avatar" and no entry, so its peer later comes
                // from the active speaker or the chat.
                ParticipantTile fallback = new ParticipantTile(pipModel, getContext(), "avatar", null);

                primaryTiles.add(fallback);

                addView(fallback);

                changed = true;
            }
        } else {
            for (ParticipantEntry entry : newEntries.values()) {
                String key = PipCallState.getKey(entry);
                ParticipantTile found = null;

                // Looks up the key among primary and then pending tiles; a match only gets the
                // fresh entry, so an existing tile is never recreated.
                for (ParticipantTile t : primaryTiles) {
                    if (TextUtils.equals(t.key, key)) {
                        found = t;
                        break;
                    }
                }

                if (found == null) {
                    for (ParticipantTile t : pendingTiles) {
                        if (TextUtils.equals(t.key, key)) {
                            found = t;
                            break;
                        }
                    }
                }

                if (found == null) {
                    ParticipantTile tile = new ParticipantTile(pipModel, getContext(), key, entry);

                    if (immediate) {
                        primaryTiles.add(tile);

                        addView(tile);

                        changed = true;
                    } else {
                        // Starts invisible and records the time so the 2000 ms timeout below can
                        // promote it even if no video size arrives.
                        tile.addedTime = now;

                        tile.setAlpha(0f);

                        pendingTiles.add(tile);

                        addView(tile);
                    }
                } else {
                    found.entry = entry;
                }
            }
        }

        // pending tiles join the mosaic once their video size is known or after a timeout
        for (int i = 0; i < pendingTiles.size(); i++) {
            ParticipantTile pending = pendingTiles.get(i);

            pending.updateVideoState(false);

            // i-- makes up for the removal so the next pending tile is not skipped.
            if (pending.videoAspectRatio > 0f || now - pending.addedTime >= 2000L) {
                pendingTiles.remove(i--);

                primaryTiles.add(pending);

                drawingOrderCache = null;

                changed = true;
            }
        }

        // Once any primary tile has video, tiles without a videoView (e.g. the avatar fallback)
        // move to leavingTiles and fade out.
        if (!noSubscribers) {
            boolean anyHasVideo = false;

            for (ParticipantTile tile : primaryTiles) {
                anyHasVideo |= tile.videoView != null;
            }

            for (int i = primaryTiles.size() - 1; i >= 0 && anyHasVideo; i--) {
                ParticipantTile tile = primaryTiles.get(i);

                if (tile.videoView == null) {
                    primaryTiles.remove(i);
                    leavingTiles.add(tile);

                    changed = true;
                }
            }
        }

        boolean needRelayout = false;
        boolean waitingForVideo = false;

        for (ParticipantTile tile : primaryTiles) {
            tile.updateVideoState(true);

            boolean laidOut = tile.layoutAspectRatio > 0f;
            boolean wantRatio = tile.videoAspectRatio > 0f;

            // relayout when a tile's video aspect ratio appeared, vanished or changed noticeably
            if (laidOut != wantRatio ||
                    (wantRatio && Math.abs(Math.log(tile.videoAspectRatio / tile.layoutAspectRatio)) > 0.1f)) {
                needRelayout = true;
            }

            // A tile subscribed less than 2000 ms ago that has no ratio yet holds back a
            // ratio-driven relayout, so the mosaic is not redone twice.
            if (!wantRatio && tile.videoView != null && now - tile.subscribeTime < 2000L) {
                waitingForVideo = true;
            }
        }

        // A ratio change alone rebuilds only when no tile is still waiting for video; added or
        // removed tiles (changed) always rebuild, and immediate forces a rebuild without
        // animation.
        if ((needRelayout && !waitingForVideo ? true : changed) || immediate) {
            rebuildMosaic(!immediate);
        }

        // pick the most recent speaker other than self; otherwise fall back to the previous one,
        // the first tile's peer or the chat itself
        long targetId = 0;
        long tempSpeakTime = 0;

        for (int i = 0; i < call.speakingParticipants.m(); i++) {
            TLRPC.GroupCallParticipant participant = (TLRPC.GroupCallParticipant) call.speakingParticipants.n(i);
            long participantId = call.speakingParticipants.j(i);

            if (participant != null && participantId != selfId) {
                // The first match is taken while targetId is 0, after which only a strictly later
                // lastSpeakTime replaces it, so on a tie the earlier entry wins.
                if (targetId == 0 || participant.lastSpeakTime > tempSpeakTime) {
                    tempSpeakTime = participant.lastSpeakTime;
                    targetId = participantId;
                }
            }
        }

        if (targetId != 0) {
            activeSpeakerId = targetId;
        } else if (!noSubscribers && !primaryTiles.isEmpty() && primaryTiles.get(0).entry != null) {
            activeSpeakerId = ChatMessage.getPeerId(primaryTiles.get(0).entry.participant.peer);
        }

        // A negative id stands for the chat: with no speaker and an active speaker that is 0 or
        // not found in call.participants, tiles without an entry show the chat itself.
        if (targetId == 0 && (activeSpeakerId == 0 || call.participants.f(activeSpeakerId) == null)) {
            targetId = -service.getChat().id;
        } else {
            targetId = activeSpeakerId;
        }

        for (ParticipantTile tile : primaryTiles) {
            if (tile.subscribedParticipant == null) {
                // Subscription happens for every primary tile that has none, including tiles that
                // just came from pendingTiles.
                tile.subscribe();
            }

            boolean hasContainer = tile.videoView != null;

            // Video is shown while frames keep arriving within 1500 ms, or during the first 1200
            // ms after subscribing if the participant's video or presentation stream exists and is
            // not paused; otherwise the avatar covers it.
            boolean hasRecentFrame = hasContainer && tile.subscribedParticipant != null && tile.videoView.renderer.isFirstFrameRendered() && now - tile.lastFrameTime < 1500L;
            boolean expectingFrame = hasContainer && tile.subscribedParticipant != null && !tile.videoView.renderer.isFirstFrameRendered() && tile.entry != null && (tile.entry.isPresentation ? tile.entry.participant.presentation : tile.entry.participant.video) != null && !(tile.entry.isPresentation ? tile.entry.participant.presentation : tile.entry.participant.video).paused && now - tile.subscribeTime < 1200L;
            boolean videoState = hasRecentFrame || expectingFrame;

            if (tile.showingVideo != videoState) {
                tile.showingVideo = videoState;

                tile.avatar.setVisibility(videoState ? GONE : VISIBLE);
                if (BuildFlags.LOGS_ENABLED && tile.videoView != null) {
                    long c = tile.lastFrameTime == 0L ? -1 : SystemClock.elapsedRealtime() - tile.lastFrameTime;
                    FileLog.d("group call pip: " + tile.key + (videoState ? " video" : " avatar") +
                            ", last frame " + c + " ms ago, subscribed " + (tile.subscribedParticipant != null) +
                            ", rendered " + tile.videoView.renderer.isFirstFrameRendered());
                }
                tile.invalidate();
            }

            // Tiles with an entry use their own peer, and the avatar fallback uses targetId; the
            // name and avatar are loaded only when the peer changes.
            long peerId = tile.entry != null ? ChatMessage.getPeerId(tile.entry.participant.peer) : targetId;

            if (peerId != tile.peerId) {
                tile.peerId = peerId;

                AccountInstance ai = AccountInstance.getInstance(service.getAccount());

                String name;
                TLObject obj;

                // Ids that PeerUtils.isUserId accepts are looked up as users; all others are
                // negated and looked up as chats, with an empty name when the chat is unknown.
                if (PeerUtils.isUserId(peerId)) {
                    TLRPC.User user = ai.getUser(peerId);
                    obj = user;
                    name = UserObjectUtils.getUserName(user);
                } else {
                    TLRPC.Chat chat = ai.getChat(-peerId);
                    obj = chat;
                    name = chat != null ? chat.title : "";
                }

                tile.avatar.setObject(obj);
                tile.nameText.setText(name);
            }

            TLRPC.GroupCallParticipant p = (TLRPC.GroupCallParticipant) call.participants.f(peerId);
            boolean inCall = p != null && call.speakingParticipants.g(null, peerId) != null;
            float amplitude = inCall ? p.amplitude : 0f;

            SpeakingAvatarView avatar = tile.avatar;

            avatar.speaking = inCall;
            // Amplitude is scaled by 15/80 and clamped to 0..1, e.g. 2 gives 0.375, and anything
            // from about 5.33 up saturates at 1.
            avatar.amplitude = Math.min(1f, Math.max(0f, amplitude * 15f / 80f));

            avatar.invalidate();

            if (tile.speaking != inCall) {
                tile.speaking = inCall;

                tile.invalidate();
            }
        }
    }

    /**
     * Solves a new layout for primaryTiles and sets up the move from where tiles are now to the
     * new rects. With animated false, tiles snap to the result and leaving tiles are removed at
     * once.
     */
    public final void rebuildMosaic(boolean animated) {
        ArrayList<ParticipantTile> tiles = primaryTiles;
        int count = tiles.size();
        float[] aspects = new float[count];
        float[] torso = new float[count];
        int[] pinned = new int[count];
        boolean anyPinned = false;

        for (int i = 0; i < count; i++) {
            ParticipantTile tile = tiles.get(i);

            aspects[i] = tile.videoAspectRatio;
            // Presentation tiles pass 2 and camera tiles 1 as the per-tile weight given to the
            // solver.
            torso[i] = tile.entry != null && tile.entry.isPresentation ? 2f : 1f;
            // Tiles that are already placed pass their own index, and new tiles pass -1.
            pinned[i] = tile.placed ? i : -1;
            // Set when a placed tile has just gained a video ratio; the solve then receives 0 in
            // place of the current aspectRatio.
            anyPinned |= tile.placed && tile.layoutAspectRatio <= 0f && aspects[i] > 0f;
        }

        // The result supplies an aspectRatio, four fractions (left, top, right, bottom of the
        // view) per tile in the current list order, and an order array of indices into that list.
        MosaicLayout target = PipLayoutSolver.solve(aspects, torso, 0.45f, 2.35f, pinned,
                anyPinned ? 0f : aspectRatio);

        int windowWidth = getWidth();
        int windowHeight = getHeight();
        boolean fittedToWindow;

        // When the solve kept the current ratio but the window in picture-in-picture mode differs
        // from it, the solve is repeated with both bounds set to the window's ratio.
        if (Math.abs(target.aspectRatio - aspectRatio) <= 0.001f &&
                windowWidth > 0 && windowHeight > 0 && !matchesAspectRatio(windowWidth, windowHeight) && canFitToWindow()) {
            float windowRatio = windowWidth / (float) windowHeight;

            // the aspect ratio stayed but the window differs: fit the mosaic to the window exactly
            target = PipLayoutSolver.solve(aspects, torso, windowRatio, windowRatio, pinned, 0f);

            fittedToWindow = true;
        } else {
            fittedToWindow = false;
        }

        // Recorded so that checkLayout can spot the window drifting away from this ratio later.
        mosaicScale = target.aspectRatio;

        if (BuildFlags.LOGS_ENABLED) {
            FileLog.d("group call pip: mosaic " + Arrays.toString(aspects) +
                    (fittedToWindow ? " in the window" : "") + " -> " + target);
        }

        // freeze the current interpolated state as the new starting point
        for (ParticipantTile tile : tiles) {
            float weight = transitionProgress;

            for (int i = 0; i < 4; i++) {
                float from = tile.fromRect[i];
                tile.fromRect[i] = com.google.android.recaptcha.internal.a_2.x(tile.toRect[i], from, weight, from);
            }

            float fromAlpha = tile.fromAlpha;
            tile.fromAlpha = com.google.android.recaptcha.internal.a_2.x(tile.toAlpha, fromAlpha, weight, fromAlpha);
        }

        for (ParticipantTile tile : leavingTiles) {
            float weight = transitionProgress;

            for (int i = 0; i < 4; i++) {
                float from = tile.fromRect[i];
                tile.fromRect[i] = com.google.android.recaptcha.internal.a_2.x(tile.toRect[i], from, weight, from);
            }

            float fromAlpha = tile.fromAlpha;
            tile.fromAlpha = com.google.android.recaptcha.internal.a_2.x(tile.toAlpha, fromAlpha, weight, fromAlpha);

            // Leaving tiles keep their current place and only fade, because their target rect
            // equals their start rect and toAlpha is 0.
            System.arraycopy(tile.fromRect, 0, tile.toRect, 0, 4);

            tile.toAlpha = 0f;
        }

        ArrayList<ParticipantTile> ordered = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            ParticipantTile tile = tiles.get(i);

            System.arraycopy(target.rects, i * 4, tile.toRect, 0, 4);

            tile.toAlpha = 1f;
            tile.layoutAspectRatio = aspects[i];

            // New tiles, or any tile in an unanimated rebuild, start at their target rect, so they
            // appear in place: with animation they fade in from alpha 0, and without it they are
            // fully shown.
            if (!tile.placed || !animated) {
                System.arraycopy(tile.toRect, 0, tile.fromRect, 0, 4);

                tile.fromAlpha = animated ? 0f : 1f;
                tile.placed = true;
            }
        }

        // The list is rewritten in the solver's order after the rects were copied, since those
        // rects were indexed by the old order.
        for (int i : target.order) {
            ordered.add(tiles.get(i));
        }

        tiles.clear();

        tiles.addAll(ordered);

        drawingOrderCache = null;

        // A ratio that was only fitted to the window is not stored or reported, so the requested
        // aspectRatio stays as it was.
        boolean aspectChanged = !fittedToWindow && Math.abs(target.aspectRatio - aspectRatio) > 0.001f;

        if (aspectChanged) {
            aspectRatio = target.aspectRatio;

            PipLayoutListener l = pipModel.listener;

            if (l != null) {
                l.onStateChanged();
            }
        }

        updateTileSizes();

        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        animatingLayout = false;

        // Any earlier wait for a resize is dropped before this rebuild's own timing is set up.
        AndroidUtilities.cancelRunOnUIThread(relayoutTask);

        if (animated) {
            transitionProgress = 0f;

            // wait for the window to take the new aspect ratio before animating
            if (aspectChanged && getWidth() > 0 && getHeight() > 0 && !matchesAspectRatio(getWidth(), getHeight())) {
                animatingLayout = true;

                AndroidUtilities.runOnUIThread(relayoutTask, 500);
            } else {
                startTransition();
            }
        } else {
            transitionProgress = 1f;

            removeLeavingTiles();
        }

        layoutTiles();
    }

    /**
     * Starts a 420 ms ValueAnimator from 0 to 1 whose update and end callbacks go to
     * AnimatorUpdateDispatcher and AnimationEndListener. Any earlier animator loses its listeners
     * before it is cancelled.
     */
    public final void startTransition() {
        animatingLayout = false;

        AndroidUtilities.cancelRunOnUIThread(relayoutTask);

        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(420L);
        animator.setInterpolator(Interpolators.DEFAULT);
        animator.addUpdateListener(new AnimatorUpdateDispatcher(this, 21));

        animator.addListener(new AnimationEndListener(this, 25));
        animator.start();
    }

    /**
     * Sets each primary tile's target pixel size from its toRect, at least 1x1; a zero-sized view
     * skips this and it runs again from onSizeChanged.
     */
    public final void updateTileSizes() {
        int w = getWidth();
        int h = getHeight();

        if (w == 0 || h == 0) {
            return;
        }

        for (ParticipantTile t : primaryTiles) {
            int tileWidth = Math.round((t.toRect[2] - t.toRect[0]) * w);
            int tileHeight = Math.round((t.toRect[3] - t.toRect[1]) * h);

            tileWidth = Math.max(1, tileWidth);
            tileHeight = Math.max(1, tileHeight);

            // grow the cell to cover it with the video's aspect ratio
            if (t.videoAspectRatio > 0f) {
                float ratio = tileWidth / (float) tileHeight;

                // Picks the larger size that keeps the video's ratio, e.g. a 300x200 cell (1.5)
                // with a 1.0 video becomes 300x300, and a 200x300 cell becomes 300x300 too.
                if (ratio > t.videoAspectRatio) {
                    tileHeight = Math.round(tileWidth / t.videoAspectRatio);
                } else {
                    tileWidth = Math.round(tileHeight * t.videoAspectRatio);
                }
            }

            // requestLayout is called only on a real change, so an unchanged update does not cause
            // another layout pass.
            if (tileWidth != t.targetWidth || tileHeight != t.targetHeight) {
                t.targetWidth = tileWidth;
                t.targetHeight = tileHeight;

                t.requestLayout();
            }
        }
    }

    /**
     * Leaving tiles are placed before primary ones; both follow the same transitionProgress.
     */
    public final void layoutTiles() {
        int w = getWidth();
        int h = getHeight();

        if (w == 0 || h == 0) {
            return;
        }

        for (ParticipantTile tile : leavingTiles) {
            layoutTile(tile, w, h);
        }

        for (ParticipantTile tile : primaryTiles) {
            layoutTile(tile, w, h);
        }

        invalidate();
    }

    /**
     * Places one tile at the rect computed for the current progress, in view pixels, and sets its
     * alpha and scale from the same progress.
     */
    public final void layoutTile(ParticipantTile tile, int width, int height) {
        float[] cur = tile.currentRect;

        float progress = transitionProgress;

        for (int i = 0; i < 4; i++) {
            float from = tile.fromRect[i];
            cur[i] = com.google.android.recaptcha.internal.a_2.x(tile.toRect[i], from, progress, from);
        }

        float half = borderWidth / 2f;

        // inner edges are inset by half the gap between tiles; edges on the view's border are not
        int l = Math.round(cur[0] * width + (cur[0] > 0.001f ? half : 0f));
        int t = Math.round(cur[1] * height + (cur[1] > 0.001f ? half : 0f));
        int r = Math.round(cur[2] * width - (cur[2] < 0.999f ? half : 0f));
        int b = Math.round(cur[3] * height - (cur[3] < 0.999f ? half : 0f));

        int measuredWidth = Math.max(1, r - l);
        int measuredHeight = Math.max(1, b - t);

        // Tiles are not measured in onMeasure; they are measured here with exact specs, and only
        // when the size changed or a layout was requested.
        if (tile.getMeasuredWidth() != measuredWidth || tile.getMeasuredHeight() != measuredHeight || tile.isLayoutRequested()) {
            tile.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }

        tile.layout(l, t, l + measuredWidth, t + measuredHeight);

        float fromAlpha = tile.fromAlpha;
        // Alpha runs linearly from fromAlpha to toAlpha, so a fading tile goes from its frozen
        // alpha to 0.
        float alpha = (tile.toAlpha - fromAlpha) * progress + fromAlpha;

        tile.setAlpha(alpha);

        // Scale follows alpha from 0.8 at alpha 0 to 1.0 at alpha 1, so tiles shrink as they fade
        // out and grow as they fade in.
        float scale = 0.8f + alpha * 0.2f;

        tile.setScaleX(scale);
        tile.setScaleY(scale);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The mic badge sits 6 dp from the top-left corner, and the status text is centered
        // horizontally 8 dp from the top.
        int left = AndroidUtilities.dp(6);
        int top = AndroidUtilities.dp(6);
        int margin = AndroidUtilities.dp(6);

        ImageView mic = micIcon;

        mic.layout(left, top, mic.getMeasuredWidth() + margin, mic.getMeasuredHeight() + AndroidUtilities.dp(6));

        int width = r - l;
        int centerLeft = (width - statusText.getMeasuredWidth()) / 2;
        int labelTop = AndroidUtilities.dp(8);

        statusText.layout(centerLeft, labelTop, statusText.getMeasuredWidth() + centerLeft, statusText.getMeasuredHeight() + AndroidUtilities.dp(8));

        videoContainer.layout(0, 0, r - l, b - t);

        layoutTiles();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        int badgeSpecW = MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(28), MeasureSpec.EXACTLY);
        int badgeSpecH = MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(28), MeasureSpec.EXACTLY);

        micIcon.measure(badgeSpecW, badgeSpecH);

        // The label is 64 dp narrower than the view, never negative, and its height is left
        // unspecified so one line of text sets it.
        int labelSpecW = MeasureSpec.makeMeasureSpec(Math.max(0, width - AndroidUtilities.dp(64)), MeasureSpec.EXACTLY);
        int labelSpecH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        statusText.measure(labelSpecW, labelSpecH);

        int matchWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int matchHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        videoContainer.measure(matchWidth, matchHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Tile target sizes depend on the view's pixel size, so they are redone before any layout
        // runs.
        updateTileSizes();

        // While a rebuild waits for the window's ratio, relayoutTask is posted as soon as the new
        // size matches, ahead of the 500 ms fallback; otherwise a LayoutTask with mode 0 is
        // posted.
        if (animatingLayout && w > 0 && h > 0 && matchesAspectRatio(w, h)) {
            post(relayoutTask);
        } else if (!animatingLayout) {
            post(new LayoutTask(this, 0));
        }
    }
}
