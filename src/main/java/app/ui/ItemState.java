package app.ui;

import common.BindAction;

/** Bind bookkeeping of a view: the id it last showed, and its list position. */
public class ItemState {
    public long lastId;
    public int lastPosition;

    public void bind(Message message, BindAction action) {
        lastId = message.id;
        action.onBind(message);
    }
}
