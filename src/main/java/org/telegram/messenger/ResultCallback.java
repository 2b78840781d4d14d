package org.telegram.messenger;

/** Receives a typed request's outcome: the response, or the error when it failed. */
public interface ResultCallback {
    void onResult(Object response, Object error);
}
