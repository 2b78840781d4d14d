/*
 * Keeps one connection object per account slot, hands out request tokens, and routes each server
 * answer to the delegate registered under its token. Cancelling drops the delegate, so a later
 * answer goes nowhere. It also times a proxy handshake on the global background queue.
 */
package org.telegram.tgnet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.UserConfig;

import parsers.ResponseParser;

/** Per-account connection to the messenger's servers. */
public class ConnectionsManager {
    public static final int ConnectionStateWaitingForNetwork = 2;
    private static final ConnectionsManager[] instances = new ConnectionsManager[UserConfig.MAX_ACCOUNT_COUNT];
    public final int currentAccount;
    /**
     * Starts as waiting for network; volatile so other threads see the latest value.
     */
    private volatile int connectionState = ConnectionStateWaitingForNetwork;
    private volatile boolean pushConnectionEnabled;

    private ConnectionsManager(int account) {
        currentAccount = account;
    }

    public static synchronized ConnectionsManager getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new ConnectionsManager(account);
        }
        return instances[account];
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isPushConnectionEnabled() {
        return pushConnectionEnabled;
    }

    /**
     * Static, so tokens are unique across all accounts; the first one handed out is 1.
     */
    private static final AtomicInteger lastRequestToken = new AtomicInteger();
    private final ConcurrentHashMap<Integer, RequestDelegate> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Sends a request and returns its token. The delegate gets the one answer, on the thread that
     * delivers it, unless the request was cancelled first.
     */
    public int sendRequest(TLObject request, RequestDelegate delegate) {
        final int token = lastRequestToken.incrementAndGet();
        // Registered before sending, so an answer that comes back at once still finds its
        // delegate.
        pendingRequests.put(token, delegate);
        ServerStub.send(currentAccount, token, request, (response, error) -> {
            // Removing before running means only the first answer, and only one not cancelled,
            // reaches the delegate.
            RequestDelegate pending = pendingRequests.remove(token);
            if (pending != null) {
                pending.run(response, error);
            }
        });
        return token;
    }

    public int sendRequestTyped(TLObject request, ResponseParser parser, ResultCallback callback) {
        // Adapts the callback into a RequestDelegate; the returned token cancels it like any other
        // request.
        return sendRequest(request, callback::onResult);
    }

    public void cancelRequest(int token, boolean notifyServer) {
        pendingRequests.remove(token);
    }

    /**
     * Times a SOCKS5 greeting to the proxy at address:port on the global queue and hands the time
     * in ms to delegate, or 0 when the proxy does not answer.
     */
    public void checkProxy(String address, int port, RequestTimeDelegate delegate) {
        org.telegram.messenger.Utilities.globalQueue.postRunnable(() -> {
            long start = android.os.SystemClock.elapsedRealtime();
            long time = 0;
            try (java.net.Socket socket = new java.net.Socket()) {
                // The connect and each read wait at most 5000 ms; any failure or exception leaves
                // time at 0.
                socket.connect(new java.net.InetSocketAddress(address, port), 5000);
                socket.setSoTimeout(5000);
                // Version 5, one method offered, method 0 (no authentication); a reply of 5 then 0
                // means the proxy accepted it.
                socket.getOutputStream().write(new byte[]{5, 1, 0});
                java.io.InputStream in = socket.getInputStream();
                if (in.read() == 5 && in.read() == 0) {
                    // At least 1, so that a success never reads as 0, the failure value: an answer
                    // within the same millisecond reports 1.
                    time = Math.max(1, android.os.SystemClock.elapsedRealtime() - start);
                }
            } catch (Exception ignored) {
            }
            delegate.run(time);
        });
    }
}
