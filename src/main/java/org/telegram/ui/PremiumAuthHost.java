package org.telegram.ui;

/** A screen paying for a sign-in code. */
public class PremiumAuthHost {
}
