package org.telegram.messenger;

/** Told when a request changes some state. */
public class StateListener {
}
