package org.telegram.ui.ActionBar;

/** A panel over a screen. */
public class BasePanel {
}
