package org.telegram.messenger;

/** Tells the saved dialogs controller, on the UI thread, that its stored rows were cleared. */
public class SavedDialogsTask implements Runnable {
    public final SavedDialogsController controller;
    public final int kind;

    public SavedDialogsTask(SavedDialogsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.cleared = true;
    }
}
