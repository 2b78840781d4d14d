/*
 * Widget work posted for later, chosen by code: 0 ends a background load that timed out, 1 sends
 * a public-data poll, 2 unbinds an engine connection left idle, 3 sends a host's insets to its
 * session, 5 warms the engine up.
 */
package org.telegram.utils.twidget;

import android.content.Context;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

import parsers.ResponseParser;

public final class DelayedTask implements Runnable {
    public final Object target;
    public final int code;

    /**
     * The target's type must match the code: WidgetDescriptor for 0, WidgetTimer for 1,
     * EngineConnection for 2, WidgetHost for 3 and Context for any other code, or the cast in run
     * throws ClassCastException.
     */
    public DelayedTask(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                WidgetCacheManager.removeActiveLoad((WidgetDescriptor) target);
                break;
            case 1: {
                WidgetTimer timer = (WidgetTimer) target;
                TLRPC.TL_messages_getWidgetPublicData request = new TLRPC.TL_messages_getWidgetPublicData();
                request.widget_id = timer.timestamp;
                request.hash = timer.lastTick;
                // The reply is parsed with ResponseParser(2) and handed to a
                // WidgetPublicDataCallback for the same timer; whatever sendRequestTyped returns
                // is stored in timer.failures.
                timer.failures = ConnectionsManager.getInstance(timer.slot).sendRequestTyped(request, new ResponseParser(2), new WidgetPublicDataCallback(timer));
                break;
            }
            case 2: {
                EngineConnection connection = (EngineConnection) target;
                // The check runs under the owner's lock, so a reference taken after this task was
                // posted keeps the connection bound. Only an unreferenced connection that is still
                // bound gets unbound, so a second run of the task does nothing.
                synchronized (connection.owner.lock) {
                    if (connection.refCount <= 0 && connection.bound) {
                        connection.owner.unbind(connection);
                    }
                }
                break;
            }
            case 3: {
                WidgetHost host = (WidgetHost) target;
                WidgetSandboxSession session = host.session;
                // The host may have lost its session by the time this runs; its insets are then
                // dropped rather than kept for later.
                if (session != null) {
                    session.setContentJson(host.insetsJson);
                }
                break;
            }
            // Every code other than 0 to 3 lands here and treats the target as a Context.
            default:
                WidgetSandboxSession.initWidgetHooks((Context) target);
                break;
        }
    }
}
