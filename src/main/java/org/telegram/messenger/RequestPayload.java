package org.telegram.messenger;

/** What a search request carries. */
public class RequestPayload {
}
