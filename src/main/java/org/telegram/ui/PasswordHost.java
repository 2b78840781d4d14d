package org.telegram.ui;

/** A payment screen. */
public class PasswordHost {
}
