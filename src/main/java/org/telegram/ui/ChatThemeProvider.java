package org.telegram.ui;

/** Supplies a chat's theme colours. */
public interface ChatThemeProvider {
}
