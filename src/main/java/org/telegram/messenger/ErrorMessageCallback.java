package org.telegram.messenger;

/** Receives a result, or null and the error text when it failed. */
public interface ErrorMessageCallback {
    void run(Object result, String error);
}
