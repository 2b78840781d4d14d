package org.telegram.messenger;

/** Told when a pending request ends. */
public class PendingCallback {
}
