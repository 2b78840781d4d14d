package app.callbacks;

import org.telegram.utils.twidget.WidgetCacheManager;
import org.telegram.utils.twidget.WidgetDescriptor;
import org.telegram.utils.twidget.WidgetHost;

/**
 * Restarts an account's work on the UI thread, by kind: 16 closes the account's widget sessions
 * and marks the widgets for a fresh load, so they start again with the account's current settings.
 */
public final class StartTask implements Runnable {
    private final int account;
    private final int kind;

    public StartTask(int account, int kind) {
        this.account = account;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 16) {
            return;
        }
        for (WidgetDescriptor descriptor : WidgetCacheManager.widgets.values()) {
            final WidgetHost host = descriptor.mediaRef;
            if (descriptor.accountId != account || host == null) {
                continue;
            }
            host.close();
            descriptor.hasChanged = true;
            if (descriptor.pendingIndex > 0) {
                WidgetCacheManager.reloadWidget(descriptor);
            }
        }
    }
}
