package org.telegram.ui.Components.voip;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ParticipantEntry;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;

/**
 * One tile of the call mosaic: a participant's video, or an avatar while there is no video. A tile
 * without an entry has no video at all and shows the avatar of whoever it is pointed at.
 */
public class ParticipantTile extends FrameLayout {
    public final PipCallState pipModel;
    public final String key;
    public ParticipantEntry entry;
    /** The video surface; null for a tile without an entry. */
    public final TileVideoView videoView;
    public final VideoRenderer renderSink;
    public final Object sinkToken;
    public final SpeakingAvatarView avatar;
    public final TextView nameText;
    public TLRPC.GroupCallParticipant subscribedParticipant;
    public long subscribeTime;
    public long addedTime;
    public long lastFrameTime;
    public long peerId;
    /** Width / height of the video, 0 while not known. */
    public float videoAspectRatio;
    /** The video ratio the current mosaic was solved with. */
    public float layoutAspectRatio;
    public boolean placed;
    public boolean showingVideo;
    public boolean speaking;
    public final float[] fromRect = new float[4];
    public final float[] toRect = new float[4];
    public final float[] currentRect = new float[4];
    public float fromAlpha;
    public float toAlpha;
    /** Size the video is drawn at so that it covers the tile. */
    public int targetWidth;
    public int targetHeight;

    public ParticipantTile(PipCallState pipModel, Context context, String key, ParticipantEntry entry) {
        super(context);
        this.pipModel = pipModel;
        this.key = key;
        this.entry = entry;
        setBackgroundColor(0xff1c1c1e);
        if (entry != null) {
            videoView = new TileVideoView(context);
            videoView.renderer.frameListener = () -> lastFrameTime = SystemClock.elapsedRealtime();
            addView(videoView);
        } else {
            videoView = null;
        }
        renderSink = videoView != null ? videoView.renderer : null;
        sinkToken = key;
        avatar = new SpeakingAvatarView(context);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameText.setSingleLine();
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        nameText.setPadding(AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6), AndroidUtilities.dp(4));
    }

    /** Starts receiving the entry's video; a tile without an entry has nothing to receive. */
    public void subscribe() {
        final VoIPService service = VoIPService.getSharedInstance();
        if (entry == null || service == null) {
            return;
        }
        service.addExtraRemoteSink(entry.participant, renderSink, sinkToken);
        subscribedParticipant = entry.participant;
        subscribeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Takes the video ratio from the frames drawn so far. In the pass over subscribed tiles a ratio
     * already known is kept while no frame size is at hand.
     */
    public void updateVideoState(boolean subscribedPass) {
        if (videoView == null) {
            videoAspectRatio = 0f;
        } else if (renderSink.frameWidth > 0 && renderSink.frameHeight > 0) {
            videoAspectRatio = renderSink.frameWidth / (float) renderSink.frameHeight;
        } else if (!subscribedPass) {
            videoAspectRatio = 0f;
        }
    }

    /** Stops receiving video and frees the surface. */
    public void release() {
        final VoIPService service = VoIPService.getSharedInstance();
        if (subscribedParticipant != null && service != null) {
            service.removeExtraRemoteSink(subscribedParticipant, renderSink, sinkToken);
        }
        subscribedParticipant = null;
        if (renderSink != null) {
            renderSink.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoView != null && targetWidth > 0 && targetHeight > 0) {
            videoView.measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (videoView != null) {
            // the video is centred and overflows the tile on the sides its ratio does not fit
            final int x = (right - left - videoView.getMeasuredWidth()) / 2;
            final int y = (bottom - top - videoView.getMeasuredHeight()) / 2;
            videoView.layout(x, y, x + videoView.getMeasuredWidth(), y + videoView.getMeasuredHeight());
        }
    }
}
