package org.telegram.ui.Wallet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.utils.twidget.BotWidgetQueryCallback;
import org.telegram.utils.twidget.WidgetDescriptor;

/**
 * Receives the server's answer to a bot widget query and hands it to the query's callback on the
 * UI thread, where the query's timeout also runs, so only one of them can finish the query.
 * The request's other parts are passed in but not used here.
 */
public final class WidgetQueryHandler implements ResultCallback {
    public final BotWidgetQueryCallback callback;

    public WidgetQueryHandler(boolean legacyLayer, WidgetDescriptor descriptor, TLRPC.WidgetQueryType queryType, byte[] data, int[] requestId, BotWidgetQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object response, Object error) {
        AndroidUtilities.runOnUIThread(() -> callback.onResult(response, error));
    }
}
