package org.telegram.messenger;

/** A request waiting for its answer. */
public class PendingRequest {
}
