package org.telegram.messenger;

/** The account's saved dialogs; told when their stored rows were cleared. */
public class SavedDialogsController {
    public volatile boolean cleared;
}
