package org.telegram.ui;

/** A user's profile screen. */
public class UserProfileHost {
}
