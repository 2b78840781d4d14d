package org.telegram.ui;

/** A channel creation screen that checks a public link. */
public class ChannelCheckHost {
}
