package org.telegram.messenger.voip;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.utils.twidget.WidgetHost;

/**
 * Ends a request that got no answer in time (kind 8: a bot widget query). It wins only if no
 * answer came first: it then cancels the request and reports status 1, a timeout, to the widget.
 */
public class RequestTimeout implements Runnable {
    private final boolean[] completed;
    private final ConnectionsManager connectionsManager;
    private final int[] requestId;
    private final WidgetHost host;
    private final long queryId;
    private final int kind;

    public RequestTimeout(boolean[] completed, ConnectionsManager connectionsManager, int[] requestId, WidgetHost host, long queryId, int kind) {
        this.completed = completed;
        this.connectionsManager = connectionsManager;
        this.requestId = requestId;
        this.host = host;
        this.queryId = queryId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (completed[0]) {
            return;
        }
        completed[0] = true;
        connectionsManager.cancelRequest(requestId[0], true);
        host.replyToEvent(1, null, queryId);
    }
}
