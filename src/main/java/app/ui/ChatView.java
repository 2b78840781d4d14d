/*
 * The view that owns the items being prepared for a chat: items still converting wait in
 * pendingItems, each shown by its cell, and contentObserver hears when the content changes.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatView extends FrameLayout {
    public interface ContentObserver {
        void onContentChanged();
    }

    public final ArrayList<ListItem> pendingItems = new ArrayList<>();
    public final HashMap<Message, ChatCellView> cells = new HashMap<>();
    public ContentObserver contentObserver;

    public ChatView(Context context) {
        super(context);
    }

    public View findCell(Message message) {
        return cells.get(message);
    }

    public void updateItem(Message message, ListItem item) {
        View cell = findCell(message);
        if (cell != null) {
            cell.invalidate();
        }
    }

    public void refreshItem(Message message) {
        View cell = findCell(message);
        if (cell != null) {
            cell.requestLayout();
        }
    }

    /** Gives the item its video; duration in seconds. */
    public void setVideo(Message message, ListItem item, String path, boolean video, int width, int height, int duration) {
        item.path = path;
        item.video = video;
        item.width = width;
        item.height = height;
        item.duration = duration;
        updateItem(message, item);
    }
}
