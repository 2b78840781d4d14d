package org.telegram.ui.ActionBar;

/** A theme in the theme list. */
public class ThemeEntry {
}
