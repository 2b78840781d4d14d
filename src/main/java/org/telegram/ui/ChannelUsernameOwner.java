package org.telegram.ui;

/** A channel screen that checks a public link. */
public class ChannelUsernameOwner {
}
