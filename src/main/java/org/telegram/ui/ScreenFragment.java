package org.telegram.ui;

/** A picker screen. */
public class ScreenFragment {
}
