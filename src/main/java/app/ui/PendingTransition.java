/*
 * Tracks one pending media conversion for a list item and listens for conversion notifications on
 * a single account slot. didReceivedNotification drops events for other tasks, copies progress
 * into the item, and when a positive size arrives marks the item ready, fills its path and size
 * from key and info, and passes the video to the ChatView. cancel and finish both unregister
 * through observe, and the finished and cancelled flags keep either from running twice. task, info
 * and key must be set before events arrive, because the success path reads info fields without a
 * null check.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageContent;
import org.telegram.messenger.MessagePart;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.messenger.VideoInfo;

public final class PendingTransition implements NotificationCenterDelegate {

    public final int slot;
    public final android.support.v4.media.session.z_2 holder;

    public boolean finished;
    public boolean cancelled;
    public ChatMessage task;
    public VideoInfo info;
    public String key;
    public boolean started;

    public PendingTransition(int slot, MessageContent message, android.support.v4.media.session.z_2 holder) {
        this.slot = slot;
        this.holder = holder;
    }

    /**
     * Returns true at the first part that is type 0 with flag bit 0 or 2 set, or that has a
     * non-empty files list. items is used when non-empty, else defaultItems; an empty message or
     * null list gives false and null parts are skipped.
     */
    public static boolean hasAttachments(MessageContent message) {
        if (message.empty) return false;
        ArrayList<MessagePart> mediaList = message.items != null && !message.items.isEmpty() ? message.items : message.defaultItems;
        if (mediaList == null) return false;
        for (int mi = 0, msize = mediaList.size(); mi < msize; mi++) {
            MessagePart mediaMessage = mediaList.get(mi);

            if (mediaMessage == null) continue;

            // A part of type 0 counts when flag bit 0 or bit 2 is set.
            if (mediaMessage.type == 0 && (mediaMessage.flags & (1 << 0 | 1 << 2)) != 0)
                return true;

            ArrayList fileMessages = mediaMessage.files;
            if (fileMessages != null && !fileMessages.isEmpty()) return true;
        }

        return false;
    }

    public final void cancel() {
        // Once either flag is set, cancel does nothing, so a finished transfer is never sent to
        // cancelConversion.
        if (finished || cancelled) return;
        cancelled = true;
        if (this.task != null && info != null) {
            // Any error from cancelConversion is swallowed so observe still runs and the listeners
            // are removed.
            try {
                MediaController.getInstance().cancelConversion(this.task);
            } catch (Throwable t) {
            }
        }
        observe();
    }

    public final void finish() {
        if (finished) return;
        finished = true;
        observe();
        ChatView chatView = (ChatView) holder.d;
        // Removes the item from the view's pending set, sets its state to 3, redraws it and
        // notifies the content observer; this is also the path taken on conversion failure.
        chatView.pendingItems.remove(holder.b);
        ((ListItem) holder.b).state = 3;
        chatView.updateItem((Message) holder.c, (ListItem) holder.b);
        chatView.contentObserver.onContentChanged();
    }

    // Stops listening for the conversion events.
    public final void observe() {
        NotificationCenter nc = NotificationCenter.getInstance(slot);
        nc.removeObserver(this, NotificationCenter.conversionStarted);
        nc.removeObserver(this, NotificationCenter.conversionProgress);
        nc.removeObserver(this, NotificationCenter.conversionFailed);
    }

    @Override
    public final void didReceivedNotification(int id, int account, Object... args) {

        Message message = (Message) holder.c;
        ListItem layoutInfo = (ListItem) holder.b;
        ChatView chatView = (ChatView) holder.d;
        // Ignores events after cancel or finish, for other accounts, with no arguments, or whose
        // first argument is not this exact task object.
        if (cancelled || finished || account != slot || args.length == 0 || args[0] != this.task)
            return;

        if (id == NotificationCenter.conversionProgress) {
            // The casts assume a Long at args[3] and a Float at args[4]; any other types throw
            // here.
            long size = (long) args[3];
            layoutInfo.progress = (float) args[4];
            View cell = chatView.findCell(message);
            if (cell instanceof ChatCellView) {
                cell.requestLayout();
                cell.invalidate();
            }
            // A positive size means the output is complete; finished is set before unregistering
            // so any later events are dropped by the guard above.
            if (size > 0) {
                finished = true;
                observe();
                String path = key;
                VideoInfo video = info;
                int w = video.width, h = video.height;
                // The duration is divided by 1000 and rounded up, so 1500 becomes 2 and 1000 stays
                // 1.
                int duration = (int) Math.ceil(video.duration / 1000.0);
                chatView.pendingItems.remove(holder.b);

                layoutInfo.ready = true;
                layoutInfo.path = path;
                // Non-positive sizes from info keep the item's existing width or height.
                if (w > 0) layoutInfo.width = w;
                if (h > 0) layoutInfo.height = h;
                layoutInfo.offsetX = 0;
                layoutInfo.offsetY = 0;
                layoutInfo.progress = 0;

                chatView.refreshItem(message);
                chatView.setVideo(message, layoutInfo, path, true, layoutInfo.width, layoutInfo.height, duration);
            }
        } else if (id == NotificationCenter.conversionFailed) {
            finish();
        }
    }
}
