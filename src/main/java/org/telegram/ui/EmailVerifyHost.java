package org.telegram.ui;

/** A screen verifying an email address. */
public class EmailVerifyHost {
}
