/*
 * Stand-in for the messenger's servers, which this project cannot reach. Each request that
 * ConnectionsManager sends is handed to the handler a run or test sets; the handler answers
 * through the reply it is given, at once or later, from any thread. With no handler set, a request
 * is not served: it gets an error answer on a network thread.
 */
package org.telegram.tgnet;

public final class ServerStub {

    public interface Handler {
        void onRequest(int account, int requestToken, TLObject request, RequestDelegate reply);
    }

    public static volatile Handler handler;

    public static void send(int account, int requestToken, TLObject request, RequestDelegate reply) {
        Handler current = handler;
        if (current != null) {
            current.onRequest(account, requestToken, request, reply);
        } else {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.code = 400;
            error.text = "REQUEST_NOT_SERVED";
            new Thread(() -> reply.run(null, error), "server-stub").start();
        }
    }
}
