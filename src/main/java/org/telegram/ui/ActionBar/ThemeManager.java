package org.telegram.ui.ActionBar;

/** The app's themes. */
public class ThemeManager {
}
