package org.telegram.ui;

/** A group call being joined. */
public class GroupCallHolder {
}
