package org.telegram.ui;

/** A sign-in screen that resends the code. */
public class ResendCodeHost {
}
