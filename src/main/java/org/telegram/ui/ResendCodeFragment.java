package org.telegram.ui;

/** A sign-in code screen. */
public class ResendCodeFragment {
}
